/*
 * Binds to the Google Play v3 billing service and wraps its calls. startSetup binds, and
 * onServiceConnected checks v3 support and reports to the setup listener. After that, mService is
 * what the other calls use. Inventory queries and consumes run on a new thread each and post their
 * result to the main looper. A purchase is started by launchPurchaseFlow, which records the
 * request code and listener; the result comes back only when the activity passes it to
 * handleActivityResult. verifyPurchase filters every purchase it hands out. dispose unbinds and
 * drops the pending listeners.
 */
package com.beldelin.platform.android.googleplayv3;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender.SendIntentException;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;
import com.beldelin.platform.android.BeldelinUtil;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * Google Play 应用内结算 v3 的辅助类：绑定 Google Play 的 v3 计费服务，查询已购商品、发起购买、消耗商品。
 * 异步操作在工作线程中进行，结果在 UI 线程中回调
 */
public class IabHelper implements ServiceConnection {
	private static final String TAG = "IabHelper";
	private static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
	private static final String ITEM_TYPE_INAPP = "inapp";
	private static final String RESPONSE_CODE = "RESPONSE_CODE";
	private static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	private static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";

	// 计费服务的应答码
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	// IabHelper 自己的错误码
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	public static final int IABHELPER_USER_CANCELLED = -1005;

	public interface OnIabSetupFinishedListener {
		public void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		public void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		public void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		public void onConsumeFinished(Purchase purchase, IabResult result);
	}

	private final Context mContext;
	/** 验证签名用的公钥（Base64）；为空时没有可用来验证的公钥，不验证 */
	private final String mSignatureBase64;
	/**
	 * Bound to the main looper, so the posted callbacks run on the UI thread whichever thread
	 * posts them.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mDebugLog;
	/**
	 * Null until the service connects, and set back to null after a failed support check, a
	 * disconnect or dispose.
	 */
	private IInAppBillingService mService;
	/**
	 * True only when both the inapp and subs item types report RESULT_OK.
	 */
	private boolean mSubscriptionsSupported;
	private OnIabSetupFinishedListener mSetupListener;
	/**
	 * mRequestCode and mPurchaseListener hold the one pending purchase. A second launch overwrites
	 * the first.
	 */
	private int mRequestCode;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public IabHelper(Context ctx, String base64PublicKey) {
		// Keeping the application context means the helper does not keep the caller's activity
		// alive.
		mContext = ctx.getApplicationContext();
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	/** 绑定计费服务并检查是否支持 v3；没有安装 Google Play 时立即以失败回调 */
	public void startSetup(OnIabSetupFinishedListener listener) {
		mSetupListener = listener;
		Intent intent = new Intent(BIND_ACTION).setPackage("com.android.vending");
		// A missing service or a failed bind calls the listener synchronously, before startSetup
		// returns. Otherwise the result arrives later through onServiceConnected.
		if (mContext.getPackageManager().queryIntentServices(intent, 0).isEmpty()
				|| !mContext.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device."));
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		logDebug("Billing service connected.");
		mService = IInAppBillingService.Stub.asInterface(service);
		// Kept as the result if asInterface returns null, so setup then reports failure.
		int response = IABHELPER_REMOTE_EXCEPTION;
		try {
			if (mService != null) {
				String packageName = mContext.getPackageName();
				response = mService.isBillingSupported(3, packageName, ITEM_TYPE_INAPP);
				// The subs check is skipped by short-circuit unless inapp is already supported.
				mSubscriptionsSupported = response == BILLING_RESPONSE_RESULT_OK
						&& mService.isBillingSupported(3, packageName, "subs") == BILLING_RESPONSE_RESULT_OK;
			}
		} catch (RemoteException e) {
			response = IABHELPER_REMOTE_EXCEPTION;
		}
		if (response != BILLING_RESPONSE_RESULT_OK) {
			// 不支持 v3 时不再占用服务
			mContext.unbindService(this);
			mService = null;
		}
		// The setup listener is cleared by dispose, so a connection completing after dispose
		// reports nothing.
		if (mSetupListener != null) {
			mSetupListener.onIabSetupFinished(new IabResult(response,
					response == BILLING_RESPONSE_RESULT_OK ? "Setup successful." : "Error checking for billing v3 support."));
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		logDebug("Billing service disconnected.");
		// With mService null, a later dispose skips unbinding.
		mService = null;
	}

	public boolean subscriptionsSupported() {
		return mSubscriptionsSupported;
	}

	/** 在工作线程中查询已购（未消耗）商品，签名不对的不算 */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		new Thread(new Runnable() {
			public void run() {
				final Inventory inv = new Inventory();
				IabResult result;
				try {
					Bundle owned = mService.getPurchases(3, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
					int response = owned.getInt(RESPONSE_CODE);
					ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
					ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
					// Reads nothing unless the response is OK and the list exists. The signature
					// list is indexed in step with the data list.
					for (int i = 0; response == BILLING_RESPONSE_RESULT_OK && data != null && i < data.size(); i++) {
						// A purchase that fails verification is left out, but the result is still
						// a success.
						if (verifyPurchase(data.get(i), signatures.get(i))) {
							inv.addPurchase(new Purchase(data.get(i), signatures.get(i)));
						}
					}
					result = new IabResult(response, "Inventory refresh " + (response == BILLING_RESPONSE_RESULT_OK ? "successful." : "failed."));
				} catch (RemoteException e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
				} catch (JSONException e) {
					result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
				}
				final IabResult finalResult = result;
				mHandler.post(new Runnable() {
					public void run() {
						// The listener gets the inventory even when the result is a failure,
						// possibly empty or partial.
						listener.onQueryInventoryFinished(finalResult, inv);
					}
				});
			}
		}).start();
	}

	/** 打开 Google Play 的购买界面；结果经 handleActivityResult 交给 listener。extraData 作为 developer payload */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
			String extraData) {
		logDebug("Constructing buy intent for " + sku + ", payload " + extraData);
		try {
			Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
			int response = buyIntentBundle.getInt(RESPONSE_CODE);
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			// A failure here is reported synchronously, and no pending listener is stored.
			if (response != BILLING_RESPONSE_RESULT_OK || pendingIntent == null) {
				listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
				return;
			}
			// Stored before the intent is sent, so the result can be matched in
			// handleActivityResult.
			mRequestCode = requestCode;
			mPurchaseListener = listener;
			// The result goes to the activity's onActivityResult, which must pass it on to
			// handleActivityResult.
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (SendIntentException e) {
			// Cleared so that no later activity result is delivered for a flow that never started.
			mPurchaseListener = null;
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
		} catch (RemoteException e) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
					"Remote exception while starting purchase flow"), null);
		}
	}

	/** 购买界面的结果；不是 launchPurchaseFlow 的请求时返回 false */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns false for other request codes, and for a second result after this purchase has
		// already been delivered.
		if (requestCode != mRequestCode || mPurchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// Cleared before any callback, so each launch is delivered at most once.
		mPurchaseListener = null;
		// A null intent counts as a bad response. A missing RESPONSE_CODE extra counts as OK. So
		// RESULT_OK with a null intent gives -1002 and ends in the last branch without touching
		// data.
		int response = data == null ? IABHELPER_BAD_RESPONSE : data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
		if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
			String purchaseData = data.getStringExtra(INAPP_PURCHASE_DATA);
			String signature = data.getStringExtra(INAPP_DATA_SIGNATURE);
			try {
				// Missing purchase data is treated as a verification failure.
				if (purchaseData == null || !verifyPurchase(purchaseData, signature)) {
					listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED,
							"Signature verification failed."), null);
				} else {
					listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"),
							new Purchase(purchaseData, signature));
				}
			} catch (JSONException e) {
				listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
			}
		} else if (resultCode == Activity.RESULT_CANCELED) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
		} else {
			listener.onIabPurchaseFinished(new IabResult(response, "Problem purchasing item."), null);
		}
		return true;
	}

	/** 在工作线程中消耗一笔购买（之后可再次购买） */
	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		new Thread(new Runnable() {
			public void run() {
				IabResult result;
				try {
					// The token comes from the purchase JSON ("token", else "purchaseToken").
					int response = mService.consumePurchase(3, mContext.getPackageName(), purchase.getToken());
					result = new IabResult(response, (response == BILLING_RESPONSE_RESULT_OK ? "Successful consume of sku " : "Error consuming sku ")
							+ purchase.getSku());
				} catch (RemoteException e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming.");
				}
				final IabResult finalResult = result;
				mHandler.post(new Runnable() {
					public void run() {
						listener.onConsumeFinished(purchase, finalResult);
					}
				});
			}
		}).start();
	}

	/**
	 * Unbinds only while connected. Clearing the listeners stops pending setup and purchase
	 * callbacks; threads that are already running still post their results.
	 */
	public void dispose() {
		logDebug("Disposing.");
		if (mService != null) {
			mContext.unbindService(this);
		}
		mService = null;
		mSetupListener = null;
		mPurchaseListener = null;
	}

	/** 有公钥时验证购买数据的 SHA1withRSA 签名 */
	boolean verifyPurchase(String signedData, String signature) {
		// A null key counts as empty here, so every purchase passes.
		if (TextUtils.isEmpty(mSignatureBase64)) {
			return true;
		}
		try {
			// The key is decoded and built again on each call.
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
			// Uses the platform default charset to turn the data into bytes.
			sig.update(signedData.getBytes());
			// A null signature fails. Crypto errors and bad Base64 are logged and also return
			// false.
			return signature != null && sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (GeneralSecurityException e) {
			logDebug("Signature verification failed: " + e);
		} catch (IllegalArgumentException e) {
			logDebug("Bad Base64: " + e);
		}
		return false;
	}

	private void logDebug(String msg) {
		if (mDebugLog) {
			BeldelinUtil.logd(TAG, msg);
		}
	}
}

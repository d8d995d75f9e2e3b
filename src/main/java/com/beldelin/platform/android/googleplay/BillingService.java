/*
 * Talks to Google Play's v2 in-app billing service through BillingRequest subclasses. runRequest
 * sends at once when the service is connected; otherwise it queues the request and binds, and
 * onServiceConnected drains the queue. Synchronous replies go to answered, later RESPONSE_CODE
 * broadcasts are matched by request id through mSentRequests, and each notify broadcast starts a
 * GET_PURCHASE_INFORMATION whose reply is nonce-checked, passed to ResponseHandler order by order,
 * then confirmed. setContext must come before any request, since binding, the receiver and the
 * package name all use mContext.
 */
package com.beldelin.platform.android.googleplay;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IMarketBillingService;
import com.beldelin.platform.android.BeldelinUtil;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与 Google Play 的 v2 计费服务（MarketBillingService）通信：绑定服务后发送请求，
 * 服务的应答以广播送达，经 ResponseHandler 交给已注册的 PurchaseObserver
 */
public class BillingService implements ServiceConnection {
	private static final String TAG = "BillingService";
	private static final SecureRandom RANDOM = new SecureRandom();

	private Context mContext;
	private IMarketBillingService mService;
	/**
	 * True from a successful bindService until unbind; kept apart from mService because the
	 * service can be bound but not yet connected, or disconnected.
	 */
	private boolean mBound;
	/** 等待服务连接后发送的请求 */
	private final LinkedList<BillingRequest> mPendingRequests = new LinkedList<BillingRequest>();
	/** 已发送、等待 RESPONSE_CODE 广播的请求 */
	private final HashMap<Long, BillingRequest> mSentRequests = new HashMap<Long, BillingRequest>();
	/** 本应用生成的 nonce，购买信息必须带其中之一（防止重放） */
	private final HashSet<Long> mKnownNonces = new HashSet<Long>();

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Consts.ACTION_RESPONSE_CODE.equals(action)) {
				// A request leaves the map on its first broadcast, so a repeat with the same id is
				// ignored; a missing id reads as -1, which send never stores.
				BillingRequest request = mSentRequests.remove(intent.getLongExtra(Consts.INAPP_REQUEST_ID, -1));
				if (request != null) {
					request.responseCodeReceived(Consts.ResponseCode.valueOf(intent.getIntExtra(Consts.INAPP_RESPONSE_CODE, -1)));
				}
			} else if (Consts.ACTION_NOTIFY.equals(action)) {
				// Each notify broadcast carries one notification id and starts its own
				// GET_PURCHASE_INFORMATION, binding first if needed.
				new GetPurchaseInformation(new String[] { intent.getStringExtra(Consts.NOTIFICATION_ID) }).runRequest();
			} else if (Consts.ACTION_PURCHASE_STATE_CHANGED.equals(action)) {
				purchaseStateChanged(intent.getStringExtra(Consts.INAPP_SIGNED_DATA), intent.getStringExtra(Consts.INAPP_SIGNATURE));
			}
		}
	};

	/** 一个发给计费服务的请求 */
	abstract class BillingRequest {
		private final String mMethod;

		BillingRequest(String method) {
			mMethod = method;
		}

		/** 服务已连接时立即发送，否则先绑定服务，连接后发送；服务无法绑定时返回 false */
		boolean runRequest() {
			if (mService != null) {
				send();
				return true;
			}
			// When already bound but not yet connected, the request just joins the queue instead
			// of binding a second time.
			if (mBound || bindToMarketBillingService()) {
				mPendingRequests.add(this);
				return true;
			}
			return false;
		}

		void send() {
			Bundle request = new Bundle();
			request.putString(Consts.BILLING_REQUEST_METHOD, mMethod);
			// Every request declares API version 2 and this app's package; subclasses add their
			// own keys in fill.
			request.putInt(Consts.BILLING_REQUEST_API_VERSION, 2);
			request.putString(Consts.BILLING_REQUEST_PACKAGE_NAME, mContext.getPackageName());
			fill(request);
			try {
				Bundle response = mService.sendBillingRequest(request);
				long requestId = response.getLong(Consts.BILLING_RESPONSE_REQUEST_ID, -1);
				// Only requests that got a non-negative id wait for a broadcast, but answered runs
				// either way with the synchronous code.
				if (requestId >= 0) {
					mSentRequests.put(requestId, this);
				}
				answered(Consts.ResponseCode.valueOf(response.getInt(Consts.BILLING_RESPONSE_RESPONSE_CODE, -1)), response);
			} catch (RemoteException e) {
				BeldelinUtil.logd(TAG, mMethod + " : remote billing service crashed " + e);
				// Clearing mService makes the next runRequest queue instead of sending; mBound
				// stays true, so the request waits for a reconnect rather than binding again.
				mService = null;
			}
		}

		void fill(Bundle request) {
		}

		/** sendBillingRequest 的同步应答 */
		void answered(Consts.ResponseCode responseCode, Bundle response) {
		}

		/** RESPONSE_CODE 广播带来的应答 */
		void responseCodeReceived(Consts.ResponseCode responseCode) {
		}
	}

	class CheckBillingSupported extends BillingRequest {
		CheckBillingSupported() {
			super("CHECK_BILLING_SUPPORTED");
		}

		@Override
		void fill(Bundle request) {
			request.putString(Consts.BILLING_REQUEST_ITEM_TYPE, "inapp");
		}

		@Override
		void answered(Consts.ResponseCode responseCode, Bundle response) {
			// Only RESULT_OK counts as supported; any other code reports "inapp" as unsupported.
			ResponseHandler.checkBillingSupportedResponse(responseCode == Consts.ResponseCode.RESULT_OK, "inapp");
		}
	}

	public class RequestPurchase extends BillingRequest {
		public final String mProductId;
		private final String mItemType;
		private final String mDeveloperPayload;

		RequestPurchase(String itemId, String itemType, String developerPayload) {
			super("REQUEST_PURCHASE");
			mProductId = itemId;
			mItemType = itemType;
			mDeveloperPayload = developerPayload;
		}

		@Override
		void fill(Bundle request) {
			request.putString(Consts.BILLING_REQUEST_ITEM_ID, mProductId);
			request.putString(Consts.BILLING_REQUEST_ITEM_TYPE, mItemType);
			if (mDeveloperPayload != null) {
				request.putString(Consts.BILLING_REQUEST_DEVELOPER_PAYLOAD, mDeveloperPayload);
			}
		}

		@Override
		void answered(Consts.ResponseCode responseCode, Bundle response) {
			PendingIntent pendingIntent = response.getParcelable(Consts.BILLING_RESPONSE_PURCHASE_INTENT);
			// A non-OK code or a missing purchase intent is reported to ResponseHandler as this
			// request's outcome, and no purchase screen opens.
			if (responseCode != Consts.ResponseCode.RESULT_OK || pendingIntent == null) {
				BeldelinUtil.logd(TAG, "requestPurchase error : " + responseCode);
				ResponseHandler.responseCodeReceived(this, responseCode);
				return;
			}
			// 打开 Google Play 的购买界面
			GooglePlayIAP.startIntentSender(pendingIntent.getIntentSender(), new Intent());
		}

		@Override
		void responseCodeReceived(Consts.ResponseCode responseCode) {
			// The later broadcast for this purchase goes through the same ResponseHandler call as
			// a synchronous error.
			ResponseHandler.responseCodeReceived(this, responseCode);
		}
	}

	/** 恢复已购商品的请求（本游戏的商品都是消耗品，不发送） */
	public class RestoreTransactions {
	}

	class GetPurchaseInformation extends BillingRequest {
		private final String[] mNotifyIds;

		GetPurchaseInformation(String[] notifyIds) {
			super("GET_PURCHASE_INFORMATION");
			mNotifyIds = notifyIds;
		}

		@Override
		void fill(Bundle request) {
			// The nonce is remembered before sending so the signed reply can be matched in
			// purchaseStateChanged, which removes it on acceptance.
			long nonce = RANDOM.nextLong();
			mKnownNonces.add(nonce);
			request.putLong(Consts.BILLING_REQUEST_NONCE, nonce);
			request.putStringArray(Consts.BILLING_REQUEST_NOTIFY_IDS, mNotifyIds);
		}
	}

	class ConfirmNotifications extends BillingRequest {
		private final String[] mNotifyIds;

		ConfirmNotifications(String[] notifyIds) {
			super("CONFIRM_NOTIFICATIONS");
			mNotifyIds = notifyIds;
		}

		@Override
		void fill(Bundle request) {
			request.putStringArray(Consts.BILLING_REQUEST_NOTIFY_IDS, mNotifyIds);
		}
	}

	public void setContext(Context context) {
		mContext = context;
	}

	/** 请求 CHECK_BILLING_SUPPORTED；Google Play 的计费服务无法绑定时返回 false */
	public boolean checkBillingSupported() {
		// A true result may only mean the bind has started; the answer comes later through
		// ResponseHandler.
		return new CheckBillingSupported().runRequest();
	}

	public boolean requestPurchase(String productId, String itemType, String developerPayload) {
		return new RequestPurchase(productId, itemType, developerPayload).runRequest();
	}

	public void unbind() {
		// Clearing mBound first makes repeated calls do nothing; the receiver is removed here
		// because it was registered together with the bind.
		if (mBound) {
			mBound = false;
			mService = null;
			mContext.unregisterReceiver(mReceiver);
			mContext.unbindService(this);
		}
	}

	private boolean bindToMarketBillingService() {
		Intent intent = new Intent(Consts.MARKET_BILLING_SERVICE_ACTION).setPackage(Consts.MARKET_PACKAGE);
		// 没有安装 Google Play（或版本太旧）时没有可绑定的计费服务
		if (mContext.getPackageManager().queryIntentServices(intent, 0).isEmpty()) {
			BeldelinUtil.logd(TAG, "no billing service : Google Play is not installed");
			return false;
		}
		IntentFilter filter = new IntentFilter(Consts.ACTION_RESPONSE_CODE);
		filter.addAction(Consts.ACTION_NOTIFY);
		filter.addAction(Consts.ACTION_PURCHASE_STATE_CHANGED);
		// Registered before binding and removed again if bindService fails, so the receiver is
		// registered exactly while mBound is true.
		mContext.registerReceiver(mReceiver, filter);
		mBound = mContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
		if (!mBound) {
			mContext.unregisterReceiver(mReceiver);
		}
		return mBound;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		BeldelinUtil.logd(TAG, "Billing service connected");
		mService = IMarketBillingService.Stub.asInterface(service);
		// Queued requests go out in order; if a send hits RemoteException it clears mService, the
		// loop stops, and the rest stay queued.
		while (mService != null && !mPendingRequests.isEmpty()) {
			mPendingRequests.removeFirst().send();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		BeldelinUtil.logd(TAG, "Billing service disconnected");
		mService = null;
	}

	/** 验证 nonce 后把每个订单交给观察者，然后确认这些通知 */
	private void purchaseStateChanged(String signedData, String signature) {
		ArrayList<String> notifyIds = new ArrayList<String>();
		try {
			JSONObject json = new JSONObject(signedData);
			// A reply whose nonce was not issued here, or was already used, is dropped with no
			// observer call and no confirmation; removal lets each nonce succeed once.
			if (!mKnownNonces.remove(json.optLong("nonce"))) {
				BeldelinUtil.logd(TAG, "Nonce not found: " + json.optLong("nonce"));
				return;
			}
			JSONArray orders = json.optJSONArray("orders");
			for (int i = 0; orders != null && i < orders.length(); i++) {
				JSONObject order = orders.getJSONObject(i);
				// Orders without a notificationId still reach ResponseHandler but are not
				// confirmed.
				if (order.has("notificationId")) {
					notifyIds.add(order.getString("notificationId"));
				}
				// getInt and getString throw JSONException if purchaseState or productId is
				// missing, which abandons the remaining orders and skips confirmation; orderId
				// defaults to "" and developerPayload to null.
				ResponseHandler.purchaseResponse(signedData, signature,
						Consts.PurchaseState.valueOf(order.getInt("purchaseState")), order.getString("productId"),
						order.optString("orderId", ""), order.optLong("purchaseTime"), order.optString("developerPayload", null));
			}
		} catch (JSONException e) {
			BeldelinUtil.logd(TAG, "bad signed data : " + e);
			return;
		}
		// 观察者已解绑服务时不再确认，Google Play 之后会重新通知
		if (mService != null && !notifyIds.isEmpty()) {
			// All collected ids go in one CONFIRM_NOTIFICATIONS request; for example, orders with
			// ids a and b give the array {a, b}.
			new ConfirmNotifications(notifyIds.toArray(new String[notifyIds.size()])).runRequest();
		}
	}
}

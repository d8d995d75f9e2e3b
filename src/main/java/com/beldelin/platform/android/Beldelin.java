/*
 * Static front end between the game and the platform server, with all configuration and login
 * state held in static fields. init must run first: it stores the application context, reads the
 * platform address from manifest meta-data and resubmits saved purchase receipts. After that,
 * initServer, initAd and the login calls fill in what commonParams sends. Each platform call goes
 * through request, which merges the common and call parameters, sends a GET on a new thread, reads
 * retcode, msg and data, and calls the listener on that same thread. Store purchases go through
 * orderThen, which creates a platform order and then starts the store's payment on the UI thread.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.beldelin.platform.android.ad.google.GoogleAnalyticsApi;
import com.beldelin.platform.android.alipay.AlipayApi;
import com.beldelin.platform.android.googleplay.GooglePlayIAP;
import com.beldelin.platform.android.googleplayv3.GooglePlayV3Activity;
import com.beldelin.platform.android.huawei.HuaWeiIAPActivity;

import store.StorePay;
import store.amazon.Amazon;
import store.kt.KtPay;
import store.paypal.PayPal;
import store.tstore.TStore;
import store.tstore.TStoreV13;
import store.twmobile.TwMobile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Beldelin 平台核心：初始化、第三方登录、服务区列表、订单与支付页面。
 * 请求格式为 <平台地址>?act=<名称>&key=value…，应答为 {"retcode":0,"msg":…,"data":…}。
 * 平台应答在工作线程中回调各监听器。
 */
public class Beldelin {

	private static final String TAG = "com.beldelin.platform.android.Beldelin";

	/** AndroidManifest.xml 中保存平台地址的 meta-data 名称 */
	public static final String PLATFORM_URL_META_DATA = "BELDELIN_PLATFORM_URL";
	/**
	 * Preferences file of unconfirmed purchase receipts, keyed by goods id;
	 * doSaveUnFinishedGooglePlayPurchase writes entries, and init resubmits and removes them.
	 */
	private static final String PREFS_GOOGLE_PLAY = "beldelin_googleplay";

	/**
	 * Set by init; BeldelinUtil.logd writes nothing while this is false.
	 */
	public static boolean DEBUG_MODE = false;
	/**
	 * Set by keepUser when a login succeeds; while it is non-null, entrance skips the login dialog
	 * and every request carries its user id.
	 */
	public static BeldelinEntity BELDELIN_USER_ENTITY = null;
	/**
	 * Third-party section of the last login answer as JSON text, or null when the answer had none.
	 */
	public static String THIRD_PARTY_INFO_DATA = null;
	/**
	 * Current partner order id: set by purchase or setPartenersOrderId, sent by getOrder and
	 * getPurchaseCustomData, and reset to empty by purchaseClose.
	 */
	public static String PAY_PARTENERS_ORDER_ID = "";

	/**
	 * Base address for every request and for the pay page; stays empty unless init finds the
	 * meta-data.
	 */
	public static String PLATFORM_URL = "";
	/**
	 * Notification addresses built from PLATFORM_URL in init; alipayPurchase passes the last one
	 * on to its payment.
	 */
	public static String QIHOO_360_PAYMENT_INTERFACE = "";
	public static String APPOTA_PAYMENT_INTERFACE = "";
	public static String LENOVO_PAYMENT_INTERFACE = "";
	public static String ALIPAY_PAYMENT_INTERFACE = "";

	public static String NOTICE_LANAGE_1 = "确定要退出充值吗？";
	public static String NOTICE_LANAGE_2 = "确定";
	/**
	 * Labels the cancel button of the login dialog.
	 */
	public static String NOTICE_LANAGE_3 = "取消";

	/**
	 * Application context from init, used to reach the receipt preferences.
	 */
	private static Context mContext;
	/**
	 * Game and ad settings from init, initServer and initAd, sent with every request by
	 * commonParams.
	 */
	private static String mLocation = "";
	private static String mProductId = "";
	private static String mUnionId = "";
	private static String mUnionSid = "";
	private static String mGameCode = "";
	private static String mServerId = "";
	private static String mAdAppId = "";
	private static String mAdReferrer = "";

	/**
	 * Result of thirdPartyLogin, delivered on the request thread: code 0 always comes with the
	 * stored user, and any other outcome, including a 0 answer without a user object, comes with
	 * null.
	 */
	public interface RegistListener {
		public void onComplete(int retCode, String retMsg, BeldelinEntity beldelinEntity);
	}

	/**
	 * Result of entrance or doLogin, with the same codes as RegistListener, plus -1 and "cancel"
	 * when the dialog is cancelled.
	 */
	public interface LoginListener {
		public void onComplete(int retCode, String retMsg, BeldelinEntity beldelinEntity);
	}

	/**
	 * Receives the parsed servers and the raw array text, which is [] when the answer held no
	 * array.
	 */
	public interface GetServerListListener {
		public void onComplete(int retCode, String retMsg, ArrayList<BeldelinServerListEntity> serverList, String serverListJson);
	}

	public interface GetOrderListener {
		public void onComplete(int retCode, String retMsg, BeldelinDataEntity beldelinDataEntity);
	}

	/**
	 * Called on the caller's thread right after the pay page is shown.
	 */
	public interface PurchaseDialogListener {
		public void onComplete(int retCode, String retMsg);
	}

	public interface PurchaseListener {
		public void onComplete(int retCode, String retMsg);
	}

	/** 取得平台订单后在 UI 线程中执行的支付 */
	private interface OrderAction {
		public void run(String orderId);
	}

	/** 平台应答（工作线程） */
	private interface RequestListener {
		public void onComplete(int retCode, String retMsg, Object data);
	}

	public static void init(Context context, String location, String productId, String unionId,
			String unionSid, String gameCode, boolean debugMode) {
		// Only the application context is kept, so this static field holds no activity.
		mContext = context.getApplicationContext();
		mLocation = location;
		mProductId = productId;
		mUnionId = unionId;
		mUnionSid = unionSid;
		mGameCode = gameCode;
		DEBUG_MODE = debugMode;
		try {
			ApplicationInfo ai = mContext.getPackageManager().getApplicationInfo(
					mContext.getPackageName(), PackageManager.GET_META_DATA);
			// Only a present value replaces PLATFORM_URL, so a missing key leaves the previous
			// address in place.
			if (ai.metaData != null && ai.metaData.getString(PLATFORM_URL_META_DATA) != null) {
				PLATFORM_URL = ai.metaData.getString(PLATFORM_URL_META_DATA);
			}
		} catch (PackageManager.NameNotFoundException e) {
			BeldelinUtil.logd(TAG, "init : no meta-data " + PLATFORM_URL_META_DATA);
		}
		// Built from whatever PLATFORM_URL holds now; an address A gives
		// A?act=pay.notify&channel=360.
		QIHOO_360_PAYMENT_INTERFACE = PLATFORM_URL + "?act=pay.notify&channel=360";
		APPOTA_PAYMENT_INTERFACE = PLATFORM_URL + "?act=pay.notify&channel=appota";
		LENOVO_PAYMENT_INTERFACE = PLATFORM_URL + "?act=pay.notify&channel=lenovo";
		ALIPAY_PAYMENT_INTERFACE = PLATFORM_URL + "?act=pay.notify&channel=alipay";

		// 重新提交未完成的 Google Play 充值，平台接受后删除
		final SharedPreferences prefs = mContext.getSharedPreferences(PREFS_GOOGLE_PLAY, Context.MODE_PRIVATE);
		// Each saved receipt is resubmitted on its own request thread and removed only once the
		// platform answers 0; an entry that does not parse, or lacks one of the four fields, is
		// removed at once.
		for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
			final String key = entry.getKey();
			try {
				JSONObject receipt = BeldelinUtil.parseJson(String.valueOf(entry.getValue()));
				googlePlayPurchasePlatForm(receipt.getString("signed_data"), receipt.getString("signature"),
						receipt.getString("goods_id"), receipt.getString("partner_order_id"), new PurchaseListener() {
							@Override
							public void onComplete(int retCode, String retMsg) {
								if (retCode == 0) {
									prefs.edit().remove(key).commit();
								}
							}
						});
			} catch (JSONException e) {
				prefs.edit().remove(key).commit();
			}
		}
	}

	public static void thirdPartyLogin(final Context context, String code, String platform, boolean isDebug,
			final RegistListener registListener) {
		Bundle params = new Bundle();
		params.putString("platform", platform);
		params.putString("code", code);
		// is_debug is sent as 1 or 0.
		params.putString("is_debug", isDebug ? "1" : "0");
		request("user.login", params, new RequestListener() {
			@Override
			public void onComplete(int retCode, String retMsg, Object data) {
				BeldelinEntity entity = retCode == 0 ? keepUser(data) : null;
				// A 0 answer whose data is not a JSON object is reported as -1.
				registListener.onComplete(entity == null && retCode == 0 ? -1 : retCode, retMsg, entity);
			}
		});
	}

	/** 保存平台返回的用户及第三方数据 */
	private static BeldelinEntity keepUser(Object data) {
		// Data that is not an object leaves the stored user and third-party data unchanged.
		if (!(data instanceof JSONObject)) {
			return null;
		}
		JSONObject user = (JSONObject) data;
		// optString turns missing keys into empty strings.
		BELDELIN_USER_ENTITY = new BeldelinEntity(user.optString("userId"), user.optString("ipv4"),
				user.optString("indulge"), user.optString("uname"), user.optString("KLSSO"),
				user.optString("KLPERSON"));
		JSONObject thirdParty = user.optJSONObject("third_party");
		THIRD_PARTY_INFO_DATA = thirdParty == null ? null : thirdParty.toString();
		return BELDELIN_USER_ENTITY;
	}

	public static void getServerList(Context context, final GetServerListListener getServerListListener,
			boolean showWait) {
		// The user cannot cancel the wait dialog; it is dismissed when the answer arrives,
		// whatever its code.
		final ProgressDialog wait = showWait ? ProgressDialog.show(context, "", "Loading...", true, false) : null;
		request("server.list", new Bundle(), new RequestListener() {
			@Override
			public void onComplete(int retCode, String retMsg, Object data) {
				ArrayList<BeldelinServerListEntity> list = new ArrayList<BeldelinServerListEntity>();
				// Any data that is not an array, including the null data of a failed request,
				// gives an empty list and the text [], while the answer's code is passed through.
				JSONArray servers = data instanceof JSONArray ? (JSONArray) data : new JSONArray();
				for (int i = 0; i < servers.length(); i++) {
					JSONObject server = servers.optJSONObject(i);
					// Missing fields become 0 or empty strings.
					list.add(new BeldelinServerListEntity(server.optInt("region_id"), server.optString("server_name"),
							server.optString("server_url"), server.optLong("inited_time")));
				}
				if (wait != null) {
					wait.dismiss();
				}
				getServerListListener.onComplete(retCode, retMsg, list, servers.toString());
			}
		});
	}

	/**
	 * Later requests and getPurchaseCustomData send this value as server_id.
	 */
	public static void initServer(String serverId) {
		mServerId = serverId;
	}

	public static void initAd(Context context, String appId, String adReferrer) {
		mAdAppId = appId;
		mAdReferrer = adReferrer;
		GoogleAnalyticsApi.setReferrer(context, adReferrer);
	}

	public static void setPartenersOrderId(String partnersOrderId) {
		PAY_PARTENERS_ORDER_ID = partnersOrderId;
	}

	/** 用户、服务区与渠道方支付Id */
	public static String getPurchaseCustomData() {
		// Example: user 7, server s1 and order o9 give
		// {"user_id":"7","server_id":"s1","partner_order_id":"o9"}; before login, user_id is
		// empty.
		List<String> list = new ArrayList<String>();
		list.add("user_id\":\"" + userId());
		list.add("server_id\":\"" + mServerId);
		list.add("partner_order_id\":\"" + PAY_PARTENERS_ORDER_ID);
		return BeldelinUtil.listToJson(list);
	}

	/**
	 * Sends the current PAY_PARTENERS_ORDER_ID, which is empty when purchase or
	 * setPartenersOrderId has not set one.
	 */
	public static void getOrder(String channelKey, final GetOrderListener getOrderListener) {
		Bundle params = new Bundle();
		params.putString("channel", channelKey);
		params.putString("partner_order_id", PAY_PARTENERS_ORDER_ID);
		request("order.create", params, new RequestListener() {
			@Override
			public void onComplete(int retCode, String retMsg, Object data) {
				// data is passed on as its JSON text, or null when the answer had none, whatever
				// the code.
				getOrderListener.onComplete(retCode, retMsg,
						data == null ? null : new BeldelinDataEntity(data.toString()));
			}
		});
	}

	/** 已登录时直接返回用户，否则拉起登录界面 */
	public static void entrance(Context context, LoginListener loginListener) {
		// When a user is already logged in, the listener runs at once on the caller's thread with
		// code 0 and an empty message.
		if (BELDELIN_USER_ENTITY != null) {
			loginListener.onComplete(0, "", BELDELIN_USER_ENTITY);
		} else {
			doLogin(context, loginListener);
		}
	}

	public static void doLogin(Context context, final LoginListener loginListener) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText account = new EditText(context);
		account.setHint("Account");
		final EditText password = new EditText(context);
		password.setHint("Password");
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		layout.addView(account);
		layout.addView(password);

		// Back presses and outside taps don't dismiss the dialog, so it ends only through its two
		// buttons.
		new AlertDialog.Builder(context).setTitle("Login").setView(layout).setCancelable(false)
				.setPositiveButton("Login", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Bundle params = new Bundle();
						// The fields are read when Login is pressed and then sent by account.login
						// on a request thread.
						params.putString("account", account.getText().toString());
						params.putString("password", password.getText().toString());
						request("account.login", params, new RequestListener() {
							@Override
							public void onComplete(int retCode, String retMsg, Object data) {
								BeldelinEntity entity = retCode == 0 ? keepUser(data) : null;
								loginListener.onComplete(entity == null && retCode == 0 ? -1 : retCode, retMsg, entity);
							}
						});
					}
				}).setNegativeButton(NOTICE_LANAGE_3, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Cancel reports -1 on the UI thread without contacting the platform.
						loginListener.onComplete(-1, "cancel", null);
					}
				}).show();
	}

	/** 打开平台充值页面 */
	public static void purchase(Context context, String partnersOrderId, PurchaseDialogListener purchaseDialogListener) {
		// Stored first, so that later getOrder calls and the custom data refer to this order.
		setPartenersOrderId(partnersOrderId);
		Bundle params = commonParams();
		params.putString("partner_order_id", partnersOrderId);
		try {
			// Example: order o9 gives PLATFORM_URL?act=pay.page& followed by the encoded common
			// parameters and partner_order_id=o9.
			String url = PLATFORM_URL + "?act=pay.page&" + BeldelinUtil.encodeUrl(params);
			new BeldeLinDialog(context, url).show();
			// Success is reported as soon as the page is shown, with the URL as the message; it
			// says nothing about whether payment happened.
			purchaseDialogListener.onComplete(0, url);
		} catch (RuntimeException e) {
			// String.valueOf turns a missing exception message into the text null.
			purchaseDialogListener.onComplete(-1, String.valueOf(e.getMessage()));
		}
	}

	public static void purchaseClose(String reason) {
		BeldelinUtil.logd(TAG, "purchaseClose : " + reason);
		// Clears the order id, so the next getOrder sends an empty one.
		PAY_PARTENERS_ORDER_ID = "";
	}

	public static void googlePlayPurchasePlatForm(String signedData, String signature, String goodsId,
			String partnerOrderId, final PurchaseListener purchaseListener) {
		Bundle params = new Bundle();
		params.putString("signed_data", signedData);
		params.putString("signature", signature);
		params.putString("goods_id", goodsId);
		params.putString("partner_order_id", partnerOrderId);
		request("googleplay.verify", params, new RequestListener() {
			@Override
			public void onComplete(int retCode, String retMsg, Object data) {
				// Only the code and message are forwarded; the answer's data is dropped.
				purchaseListener.onComplete(retCode, retMsg);
			}
		});
	}

	/** 保存平台未确认的 Google Play 充值，下次 init 时重新提交 */
	public static void doSaveUnFinishedGooglePlayPurchase(String signedData, String signature, String goodsId,
			String partnerOrderId) {
		List<String> list = new ArrayList<String>();
		// Written in the shape init reads back; a second receipt for the same goods id replaces
		// the first, and mContext must already be set by init.
		list.add("signed_data\":" + JSONObject.quote(signedData) + ",\"signature\":" + JSONObject.quote(signature)
				+ ",\"goods_id\":" + JSONObject.quote(goodsId) + ",\"partner_order_id\":\"" + partnerOrderId);
		mContext.getSharedPreferences(PREFS_GOOGLE_PLAY, Context.MODE_PRIVATE).edit()
				.putString(goodsId, BeldelinUtil.listToJson(list)).commit();
	}

	public static void googlePlayPurchase(final Context context, final String goodsId) {
		// Each store purchase below follows this pattern: orderThen creates an order on the
		// channel key, and the action starts the store's payment with that order id on the UI
		// thread.
		orderThen(context, "googleplay", new OrderAction() {
			public void run(String orderId) {
				GooglePlayIAP.purchase(context, goodsId, orderId);
			}
		});
	}

	/**
	 * The goods and the order reach the started activity as the sku and orderId extras.
	 */
	public static void googlePlayPurchaseV3(final Context context, final String goodsId) {
		orderThen(context, "googleplay", new OrderAction() {
			public void run(String orderId) {
				Intent intent = new Intent(context, GooglePlayV3Activity.class);
				intent.putExtra("sku", goodsId);
				intent.putExtra("orderId", orderId);
				context.startActivity(intent);
			}
		});
	}

	public static void alipayPurchase(final Context context, final String goodsName, final String price) {
		orderThen(context, "alipay", new OrderAction() {
			public void run(String orderId) {
				new AlipayApi(context).toPay(orderId, goodsName, price, ALIPAY_PAYMENT_INTERFACE);
			}
		});
	}

	public static void huaWeiPurchase(final Context context, final String userName, final String devPrivateKey,
			final String environment, final String amount, final String productName, final String productDesc) {
		orderThen(context, "huawei", new OrderAction() {
			public void run(String orderId) {
				Intent intent = new Intent(context, HuaWeiIAPActivity.class);
				intent.putExtra("userName", userName);
				intent.putExtra("devPriKey", devPrivateKey);
				intent.putExtra("environment", environment);
				intent.putExtra("amount", amount);
				intent.putExtra("productName", productName);
				intent.putExtra("productDesc", productDesc);
				intent.putExtra("requestID", orderId);
				context.startActivity(intent);
			}
		});
	}

	public static void tStorePurchase(final Context context, final String appId, final String goodsId) {
		orderThen(context, "tstore", new OrderAction() {
			public void run(String orderId) {
				TStore.pay(context, appId, goodsId, orderId, storeClose("T store"));
			}
		});
	}

	public static void tStroePurchaseV13(final Context context, final String appId, final String goodsId) {
		orderThen(context, "tstore13", new OrderAction() {
			public void run(String orderId) {
				TStoreV13.pay(context, appId, goodsId, orderId, storeClose("T store V13"));
			}
		});
	}

	public static void twMobilePurchase(final Context context, final String goodsId) {
		orderThen(context, "twmobile", new OrderAction() {
			public void run(String orderId) {
				TwMobile.pay(context, goodsId, orderId, storeClose("Taiwan Mobile"));
			}
		});
	}

	public static void kTPurchase(final Context context, final String appId, final String goodsId) {
		orderThen(context, "kt", new OrderAction() {
			public void run(String orderId) {
				KtPay.pay(context, appId, goodsId, orderId, storeClose("KT"));
			}
		});
	}

	public static void paypalPurchase(final Context context, final String goodsName, final String price) {
		orderThen(context, "paypal", new OrderAction() {
			public void run(String orderId) {
				PayPal.pay(context, goodsName, price, orderId, storeClose("PayPal"));
			}
		});
	}

	public static void amazonPurchase(final Activity activity, final String goodsId) {
		orderThen(activity, "amazon", new OrderAction() {
			public void run(String orderId) {
				Amazon.pay(activity, goodsId, orderId, storeClose("Amazon"));
			}
		});
	}

	/** 商店支付的应答结束本次充值 */
	private static StorePay.Callback storeClose(final String store) {
		// Any result, success or failure, clears the order id through purchaseClose and logs the
		// store name, code and message.
		return new StorePay.Callback() {
			public void onResult(int code, String msg) {
				purchaseClose(store + " onResult:" + code + "_" + msg);
			}
		};
	}

	/** 向平台申请订单，成功后在 UI 线程中以订单号发起支付；失败时提示平台信息 */
	private static void orderThen(final Context context, String channelKey, final OrderAction orderAction) {
		// The listener runs on the request thread once the platform answers order.create.
		getOrder(channelKey, new GetOrderListener() {
			@Override
			public void onComplete(int resultCode, String message, BeldelinDataEntity dataEntity) {
				// A failed order shows the platform's message as a toast and starts no payment.
				if (resultCode != 0) {
					BeldelinToastUtil.showMessage(context, message);
					return;
				}
				// Success needs data to be a JSON object with order_id, otherwise a fixed message
				// is shown. The payment is then moved to the UI thread, which requires the context
				// to be an Activity for the cast.
				try {
					final String orderId = BeldelinUtil.parseJson(dataEntity.getData()).getString("order_id");
					((Activity) context).runOnUiThread(new Runnable() {
						public void run() {
							orderAction.run(orderId);
						}
					});
				} catch (JSONException e) {
					BeldelinToastUtil.showMessage(context, "生成订单失败，请稍后再试");
				}
			}
		});
	}

	private static String userId() {
		// Empty when no user is logged in.
		return BELDELIN_USER_ENTITY == null ? "" : BELDELIN_USER_ENTITY.getUserId();
	}

	/** 每个平台请求都带的参数 */
	private static Bundle commonParams() {
		Bundle params = new Bundle();
		params.putString("location", mLocation);
		params.putString("product_id", mProductId);
		params.putString("union_id", mUnionId);
		params.putString("union_sid", mUnionSid);
		params.putString("game_code", mGameCode);
		params.putString("server_id", mServerId);
		// Read at call time, so requests made before login send an empty user_id.
		params.putString("user_id", userId());
		params.putString("ad_app_id", mAdAppId);
		params.putString("ad_referrer", mAdReferrer);
		return params;
	}

	/** 在工作线程中请求平台，应答也在该线程中回调 */
	private static void request(final String act, final Bundle params, final RequestListener listener) {
		// The call's own parameters are added after the common ones, so a call parameter with the
		// same key as a common one replaces it.
		final Bundle all = commonParams();
		all.putAll(params);
		// Each call gets its own thread, so answers to concurrent calls can arrive in any order.
		new Thread(new Runnable() {
			public void run() {
				int retCode;
				String retMsg;
				Object data = null;
				try {
					JSONObject json = BeldelinUtil.parseJson(BeldelinUtil.openUrl(PLATFORM_URL + "?act=" + act, "GET", all, ""));
					// A missing retcode counts as -1; network and parse failures also give -1,
					// with a fixed message and null data.
					retCode = json.optInt("retcode", -1);
					retMsg = json.optString("msg");
					data = json.opt("data");
				} catch (IOException e) {
					retCode = -1;
					retMsg = "Network error.Please try again";
				} catch (JSONException e) {
					retCode = -1;
					retMsg = "Network error.Please try again";
				}
				BeldelinUtil.logd(TAG, act + " : " + retCode + " " + retMsg);
				// The listener runs on this worker thread.
				listener.onComplete(retCode, retMsg, data);
			}
		}).start();
	}
}

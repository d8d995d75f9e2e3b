package com.android.vending.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Google Play's v3 billing service (bound with "com.android.vending.billing.InAppBillingService.BIND"):
 * billing (and subscriptions) supported from API 3; a buy intent's purchase screen answers unpaid (RESULT_CANCELED,
 * RESPONSE_CODE 1: the user cancelled) unless a test has called pay(signature): then it answers the purchase (signed
 * data and that signature), owned until consumed. The screen's answer is kept in screenResultCode/screenResult
 * for whoever plays the device's part to hand to onActivityResult.
 */
public class InAppBillingService extends Service {
	private static String sSignature;
	public static int screenResultCode;
	public static Intent screenResult;
	private final Map<String, String[]> mOwned = new LinkedHashMap<String, String[]>();
	private int mCounter;

	/** tests only: the next purchase is paid and signed with this signature */
	public static void pay(String signature) {
		sSignature = signature;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new IInAppBillingService.Stub() {
			public int isBillingSupported(int apiVersion, String packageName, String type) {
				return apiVersion >= 3 ? 0 : 3;
			}

			public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload)
					throws RemoteException {
				try {
					return buy(packageName, sku, payload);
				} catch (JSONException e) {
					throw new RemoteException(e.toString());
				}
			}

			public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
				Bundle owned = new Bundle();
				owned.putInt("RESPONSE_CODE", 0);
				ArrayList<String> data = new ArrayList<String>(), signatures = new ArrayList<String>();
				synchronized (mOwned) {
					for (String[] p : mOwned.values()) {
						data.add(p[0]);
						signatures.add(p[1]);
					}
				}
				owned.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
				owned.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
				return owned;
			}

			public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
				synchronized (mOwned) {
					return mOwned.remove(purchaseToken) != null ? 0 : 8;
				}
			}
		};
	}

	private Bundle buy(String pkg, String sku, String payload) throws JSONException {
		System.out.println("[Google Play v3] buy " + sku + " for " + pkg + " payload " + payload);
		Intent screen = new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku)
				.putExtra("developerPayload", payload).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", 0);
		bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(this, ++mCounter, screen, PendingIntent.FLAG_IMMUTABLE));
		screenResultCode = sSignature == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
		screenResult = new Intent().putExtra("RESPONSE_CODE", sSignature == null ? 1 : 0);
		if (sSignature != null) {
			String token = "token" + mCounter;
			String data = new JSONObject().put("orderId", "GPA." + mCounter).put("packageName", pkg).put("productId", sku)
					.put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
					.put("developerPayload", payload).put("purchaseToken", token).toString();
			synchronized (mOwned) {
				mOwned.put(token, new String[] { data, sSignature });
			}
			screenResult.putExtra("INAPP_PURCHASE_DATA", data).putExtra("INAPP_DATA_SIGNATURE", sSignature);
			sSignature = null;
		}
		return bundle;
	}
}

package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Google Play's v2 billing service (bound with "com.android.vending.billing.MarketBillingService.BIND"):
 * billing is supported; a purchase gets a purchase intent and then, by broadcast to the asking package, its
 * RESPONSE_CODE: 1 (the user cancelled, unpaid) unless a test has called pay(signature): then 0, an IN_APP_NOTIFY,
 * and for GET_PURCHASE_INFORMATION a PURCHASE_STATE_CHANGED with the signed order (nonce, orders) and that signature.
 */
public class MarketBillingService extends Service {
	private static String sSignature;
	private long mRequestId;
	private JSONObject mPaidOrder;
	private String mSignature;

	/** tests only: the next purchase is paid, its signed data sent with this signature */
	public static void pay(String signature) {
		sSignature = signature;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new IMarketBillingService.Stub() {
			public Bundle sendBillingRequest(Bundle request) throws RemoteException {
				try {
					return answer(request);
				} catch (JSONException e) {
					throw new RemoteException(e.toString());
				}
			}
		};
	}

	private synchronized Bundle answer(Bundle request) throws JSONException {
		String method = request.getString("BILLING_REQUEST");
		String pkg = request.getString("PACKAGE_NAME");
		System.out.println("[Google Play v2] " + method + " from " + pkg);
		Bundle response = new Bundle();
		response.putInt("RESPONSE_CODE", 0);
		response.putLong("REQUEST_ID", ++mRequestId);
		if ("REQUEST_PURCHASE".equals(method)) {
			Intent screen = new Intent("com.android.vending.billing.PURCHASE").putExtras(request)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			response.putParcelable("PURCHASE_INTENT", PendingIntent.getActivity(this, (int) mRequestId, screen,
					PendingIntent.FLAG_IMMUTABLE));
			mSignature = sSignature;
			sSignature = null;
			send(pkg, new Intent("com.android.vending.billing.RESPONSE_CODE").putExtra("request_id", mRequestId)
					.putExtra("response_code", mSignature == null ? 1 : 0));
			if (mSignature != null) {
				mPaidOrder = new JSONObject().put("notificationId", "n" + mRequestId).put("orderId", "GPA." + mRequestId)
						.put("packageName", pkg).put("productId", request.getString("ITEM_ID"))
						.put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
						.put("developerPayload", request.getString("DEVELOPER_PAYLOAD"));
				send(pkg, new Intent("com.android.vending.billing.IN_APP_NOTIFY").putExtra("notification_id",
						mPaidOrder.getString("notificationId")));
			}
		} else if ("GET_PURCHASE_INFORMATION".equals(method) && mPaidOrder != null) {
			String signed = new JSONObject().put("nonce", request.getLong("NONCE"))
					.put("orders", new JSONArray().put(mPaidOrder)).toString();
			mPaidOrder = null;
			send(pkg, new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED")
					.putExtra("inapp_signed_data", signed).putExtra("inapp_signature", mSignature));
		}
		return response;
	}

	private void send(String pkg, Intent intent) {
		sendBroadcast(intent.setPackage(pkg));
	}
}

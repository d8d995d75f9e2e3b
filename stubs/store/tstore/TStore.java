package store.tstore;

import android.content.Context;

import store.StorePay;

/** Stand-in for the T store payment SDK: one payment, answered through {@link StorePay} (unpaid). */
public class TStore {
	public static void pay(Context context, String appId, String goodsId, String orderId, StorePay.Callback callback) {
		StorePay.answer("tstore " + appId + " " + goodsId + " " + orderId, callback);
	}
}

package store.tstore;

import android.content.Context;

import store.StorePay;

/** Stand-in for the T store (V13) payment SDK: one payment, answered through {@link StorePay} (unpaid). */
public class TStoreV13 {
	public static void pay(Context context, String appId, String goodsId, String orderId, StorePay.Callback callback) {
		StorePay.answer("tstore13 " + appId + " " + goodsId + " " + orderId, callback);
	}
}

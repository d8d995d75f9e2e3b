package store.kt;

import android.content.Context;

import store.StorePay;

/** Stand-in for the KT payment SDK: one payment, answered through {@link StorePay} (unpaid). */
public class KtPay {
	public static void pay(Context context, String appId, String goodsId, String orderId, StorePay.Callback callback) {
		StorePay.answer("kt " + appId + " " + goodsId + " " + orderId, callback);
	}
}

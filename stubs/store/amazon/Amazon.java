package store.amazon;

import android.content.Context;

import store.StorePay;

/** Stand-in for the Amazon payment SDK: one payment, answered through {@link StorePay} (unpaid). */
public class Amazon {
	public static void pay(Context context, String goodsId, String orderId, StorePay.Callback callback) {
		StorePay.answer("amazon " + goodsId + " " + orderId, callback);
	}
}

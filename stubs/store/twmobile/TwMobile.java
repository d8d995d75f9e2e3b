package store.twmobile;

import android.content.Context;

import store.StorePay;

/** Stand-in for the Taiwan Mobile payment SDK: one payment, answered through {@link StorePay} (unpaid). */
public class TwMobile {
	public static void pay(Context context, String goodsId, String orderId, StorePay.Callback callback) {
		StorePay.answer("twmobile " + goodsId + " " + orderId, callback);
	}
}

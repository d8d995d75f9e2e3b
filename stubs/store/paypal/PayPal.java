package store.paypal;

import android.content.Context;

import store.StorePay;

/** Stand-in for the PayPal payment SDK: one payment, answered through {@link StorePay} (unpaid). */
public class PayPal {
	public static void pay(Context context, String goodsName, String price, String orderId, StorePay.Callback callback) {
		StorePay.answer("paypal " + goodsName + " " + price + " " + orderId, callback);
	}
}

package com.alipay.wallet;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Base64;
import android.util.Log;

import java.security.PrivateKey;
import java.security.Signature;

/**
 * Stand-in for the Alipay secure-pay plug-in's service: keeps the order it is given and answers unpaid
 * (resultStatus={6001}). Only a test may make it pay, by setting payingKey: it then answers 9000 with the
 * order as its result, signed (SHA1WithRSA, Base64) with that key.
 */
public class WalletService extends Service {
	/** Tests only: the wallet's private key; null = the user cancels. */
	public static PrivateKey payingKey;
	public static String lastOrder;

	public IBinder onBind(Intent intent) {
		return new IWalletPay.Stub() {
			public String pay(String orderInfo) {
				Log.i("WalletService", "pay " + orderInfo);
				lastOrder = orderInfo;
				if (payingKey == null) {
					return "resultStatus={6001};memo={cancelled};result={}";
				}
				try {
					int at = orderInfo.indexOf("&sign=");
					String content = (at < 0 ? orderInfo : orderInfo.substring(0, at)) + "&success=\"true\"";
					Signature signature = Signature.getInstance("SHA1WithRSA");
					signature.initSign(payingKey);
					signature.update(content.getBytes("UTF-8"));
					return "resultStatus={9000};memo={};result={" + content + "&sign_type=\"RSA\"&sign=\""
							+ Base64.encodeToString(signature.sign(), Base64.NO_WRAP) + "\"}";
				} catch (Exception e) {
					return "resultStatus={4000};memo={" + e + "};result={}";
				}
			}
		};
	}
}

package com.iapppay.mpay.ifmgr;

import android.app.Activity;

import com.iapppay.mpay.tools.PayRequest;

/**
 * Stand-in for iapppay's SDKApi: a payment answers at once unpaid (1003 cancelled), unless a test
 * calls {@link #answerNext} first.
 */
public class SDKApi {
	private static int nextCode = 1003;
	private static String nextKey;
	/** Parameters of the last startPay */
	public static String lastParams;

	/**
	 * Test-only: the next startPay answers code; 1001 comes with the request and result=0 signed by
	 * PayRequest with signKey.
	 */
	public static void answerNext(int code, String signKey) {
		nextCode = code;
		nextKey = signKey;
	}

	public static void init(Activity activity, int orientation, String appid) {
		System.out.println("[iapppay] init appid " + appid + " orientation " + orientation);
	}

	public static void startPay(Activity activity, String params, IPayResultCallback callback) {
		int code = nextCode;
		String sign = null;
		if (code == 1001) {
			PayRequest result = new PayRequest();
			result.addParam("transdata", params);
			result.addParam("result", 0);
			sign = result.genSignedUrlParamString(nextKey);
		}
		nextCode = 1003;
		nextKey = null;
		lastParams = params;
		System.out.println("[iapppay] pay " + params + " -> " + code);
		callback.onPayResult(code, sign, code == 1003 ? "cancelled" : String.valueOf(code));
	}
}

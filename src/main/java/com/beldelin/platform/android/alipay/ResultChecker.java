/*
 * Pulls the signed part out of a payment result string and verifies it against the wallet's public
 * key from PartnerConfig.
 */
package com.beldelin.platform.android.alipay;

/**
 * 验证支付宝返回结果的签名。结果形如
 * resultStatus={9000};memo={...};result={订单信息&success="true"&sign_type="RSA"&sign="..."}
 */
public class ResultChecker {
	public static final int RESULT_INVALID_PARAM = 0;
	public static final int RESULT_CHECK_SIGN_FAILED = 1;
	public static final int RESULT_CHECK_SIGN_SUCCEED = 2;

	String mContent;

	public ResultChecker(String content) {
		mContent = content;
	}

	/** 无可验证内容（如用户取消）时返回 RESULT_INVALID_PARAM */
	public int checkSign() {
		int start = mContent.indexOf("result={");
		int end = mContent.lastIndexOf("}");
		// start + 8 skips the eight characters of "result={"; for "result={}" start is 0 and end
		// is 8, so the body is empty and the sign_type check below rejects it.
		if (start < 0 || end < start + 8) {
			return RESULT_INVALID_PARAM;
		}
		String result = mContent.substring(start + 8, end);
		int signType = result.indexOf("&sign_type=");
		int sign = result.indexOf("&sign=\"");
		if (signType < 0 || sign < 0 || result.indexOf('"', sign + 7) < 0) {
			return RESULT_INVALID_PARAM;
		}
		String signValue = result.substring(sign + 7, result.indexOf('"', sign + 7));
		// Only the text before "&sign_type=" was signed: for a body a=1&sign_type="RSA"&sign="XYZ"
		// the checked content is a=1 and the signature is XYZ.
		boolean ok = Rsa.doCheck(result.substring(0, signType), signValue, PartnerConfig.RSA_ALIPAY_PUBLIC);
		return ok ? RESULT_CHECK_SIGN_SUCCEED : RESULT_CHECK_SIGN_FAILED;
	}
}

package com.iapppay.mpay.ifmgr;

/**
 * Stand-in for iapppay's pay result callback: code (1001 paid, 1003 cancelled), signed result, info.
 */
public interface IPayResultCallback {
	void onPayResult(int resultCode, String signvalue, String resultInfo);
}

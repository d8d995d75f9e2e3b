/*
 * Checks whether the wallet plug-in package named by IWalletPay.PACKAGE is installed, using the
 * context given at construction.
 */
package com.beldelin.platform.android.alipay;

import android.content.Context;
import android.content.pm.PackageManager;

import com.alipay.wallet.IWalletPay;
import com.beldelin.platform.android.BeldelinUtil;

/**
 * 检测支付宝安全支付插件
 */
public class MobileSecurePayHelper {
	static String TAG = "MobileSecurePayHelper";
	Context mContext = null;

	public MobileSecurePayHelper(Context context) {
		mContext = context;
	}

	/** 安全支付插件是否已安装 */
	public boolean detectMobile_sp() {
		try {
			// getPackageInfo throws NameNotFoundException when the package is absent, so reaching
			// the next line means it is installed; flags 0 asks for no extra details.
			mContext.getPackageManager().getPackageInfo(IWalletPay.PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			BeldelinUtil.logd(TAG, "secure pay plug-in not installed");
			return false;
		}
	}
}

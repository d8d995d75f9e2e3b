package com.beldelin.platform.android.gamecenter.qihoo;

import android.content.Context;
import android.os.Bundle;

import com.beldelin.platform.android.BeldelinSdkMarket;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.qihoo.gamesdk.Qihoo360;

/**
 * Wraps the 360 SDK. login opens 360's sign-in and keeps the authorization code it gives in
 * BeldelinSdkMarket._QIHOO_AUTHORIZATION_CODE, which the game hands to BeldelinSdkMarket.qihooLoginCheck. pruchase receives the 360 user id (sid) and
 * access token that qihooPruchase read from the platform's login data.
 */
public class QihooSdk {
	private static final String TAG = QihooSdk.class.getName();

	public static void login(final Context context, boolean isLandscape, boolean isBgTransparent) {
		Qihoo360.login(context, isLandscape, isBgTransparent, new Qihoo360.Callback() {
			@Override
			public void onFinished(int code, String data) {
				// 0 带回授权码，其他为登录失败
				if (code == 0) {
					BeldelinUtil.logd(TAG, "login : " + data);
					BeldelinSdkMarket._QIHOO_AUTHORIZATION_CODE = data;
				} else {
					BeldelinToastUtil.showMessage(context, "登录失败");
				}
			}
		});
	}

	public static void pruchase(Context context, String productName, String notifyUri,
			String appName, String appUserName, String appUserId, String orderId,
			String appRate, String qihooUserId, String accessToken, boolean isLandscape) {
		Bundle params = new Bundle();
		params.putString("product_name", productName);
		// 360 通知平台的支付结果地址
		params.putString("notify_uri", notifyUri);
		params.putString("app_name", appName);
		params.putString("app_user_name", appUserName);
		params.putString("app_user_id", appUserId);
		params.putString("app_order_id", orderId);
		params.putString("app_rate", appRate);
		params.putString("qihoo_user_id", qihooUserId);
		params.putString("access_token", accessToken);

		// The result is only logged; the platform learns of a payment through notifyUri.
		Qihoo360.pay(context, params, isLandscape, new Qihoo360.Callback() {
			@Override
			public void onFinished(int code, String data) {
				BeldelinUtil.logd(TAG, "pruchase : " + code + " " + data);
			}
		});
	}
}

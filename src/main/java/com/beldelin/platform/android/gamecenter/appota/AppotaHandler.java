/*
 * The callback pair through which AppotaActivity and AppotaSdkApi report login and payment
 * outcomes to the game.
 */
package com.beldelin.platform.android.gamecenter.appota;

import com.beldelin.platform.android.BeldelinEntity;

/**
 * Appota 结果回调。登录时为平台的应答；充值与购买时 action 为充值方式（topupSMS、inAppCard…），
 * retCode 0 为已支付。
 */
public interface AppotaHandler {
	public void onLoginComplete(int retCode, String retMsg, BeldelinEntity beldelinEntity);

	/**
	 * action is the string given to pay, so a single handler can tell the payment kinds apart.
	 */
	public void onPaymentComplete(String action, int retCode, String retMsg);
}

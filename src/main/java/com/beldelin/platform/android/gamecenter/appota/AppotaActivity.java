/*
 * Runs one Appota login or payment chosen by its launching intent's extras and closes itself.
 * Login results go to the handler held by AppotaSdkApi: an Appota failure becomes -101 with
 * Appota's status in brackets, and a success sends the app id, uid and token to
 * Beldelin.thirdPartyLogin under "appota", whose reply is forwarded unchanged. Every other action
 * is passed to AppotaSdkApi.pay with this activity.
 */
package com.beldelin.platform.android.gamecenter.appota;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.appota.sdk.Appota;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Does the Appota action its extras name, then finishes: "login" (appId, isForce), or a card, bank or
 * PayPal top-up / purchase (noticeURL, and orderId for a purchase).
 */
public class AppotaActivity extends Activity {
	private static final String TAG = "com.beldelin.platform.android.gamecenter.appota.AppotaActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String action = intent.getStringExtra("action");
		BeldelinUtil.logd(TAG, "onCreate : " + action);

		if ("login".equals(action)) {
			login(intent.getStringExtra("appId"), intent.getBooleanExtra("isForce", false));
		} else {
			// topupCard / inAppCard / topupBank / inAppBank / topupPaypal / inAppPaypal，充值时无 orderId
			AppotaSdkApi.getInstance().pay(this, action, intent.getStringExtra("noticeURL"),
					intent.getStringExtra("orderId"));
		}
		// finish is called as soon as the login or payment has been started; it does not wait for
		// the callback.
		finish();
	}

	private void login(final String appId, boolean isForce) {
		// The handler is read once, before the login starts, so a handler set later does not get
		// this login's result, and a null handler means the result is dropped.
		final AppotaHandler handler = AppotaSdkApi.getInstance().getAppotaHandler();
		Appota.login(this, appId, isForce, new Appota.LoginCallback() {
			public void onLogin(int status, String uid, String token) {
				if (status != Appota.OK) {
					if (handler != null) {
						// For example, Appota status 3 is reported as "[3][login failed]" with a
						// null entity.
						handler.onLoginComplete(-101, "[" + status + "][login failed]", null);
					}
					return;
				}
				// Appota 的 token 交给平台验证，平台的应答交给 handler
				List<String> list = new ArrayList<String>();
				list.add("appid\":\"" + appId);
				list.add("uid\":\"" + uid);
				list.add("token\":\"" + token);
				Beldelin.thirdPartyLogin(getApplicationContext(), BeldelinUtil.listToJson(list), "appota",
						Beldelin.DEBUG_MODE, new Beldelin.RegistListener() {
							public void onComplete(int retCode, String retMsg, BeldelinEntity beldelinEntity) {
								if (handler != null) {
									handler.onLoginComplete(retCode, retMsg, beldelinEntity);
								}
							}
						});
			}
		});
	}
}

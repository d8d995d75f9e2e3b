/*
 * Connects a Downjoy client to Beldelin's third-party login and reuses the client that login
 * creates for payment and the member center. Login builds a new client from the merchant, app,
 * server sequence and key values, then opens the login dialog. On success the returned dj_mid and
 * dj_token become a key list for BeldelinUtil.listToJson and Beldelin.thirdPartyLogin under
 * platform "downjoy". Failures go straight to registListener with -101 for login errors and -102
 * for general errors, each message wrapped in colons.
 */
package com.beldelin.platform.android.gamecenter.downjoy;

import android.content.Context;
import android.os.Bundle;

import com.downjoy.v13.error.DownjoyError;
import com.downjoy.v13.net.CallbackListener;
import com.downjoy.v13.net.Downjoy;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

public class DownjoySdk {
	private static final String TAG = "com.beldelin.platform.android.gamecenter.downjoy.DownjoySdkV13";

	private static String _DJ_ID = "";
	private static Downjoy downjoy = null;

	public static void login(final Context activity, String merchantId,
			final String appId, String serverSeqNum, String appKey,
			final boolean isDebug, final Beldelin.RegistListener registListener) {

		// Every call replaces the earlier client, so later purchase and userCenter calls use the
		// latest credentials.
		downjoy = new Downjoy(merchantId, appId, serverSeqNum, appKey);

		downjoy.openLoginDialog(activity, null, new CallbackListener() {
			@Override
			public void onLoginSuccess(Bundle extraData) {
				String mMID = extraData.getString("dj_mid");
				String mToken = extraData.getString("dj_token");

				// Keeps the uid from the latest successful login.
				_DJ_ID = mMID;

				List<String> list = new ArrayList<String>();
				list.add("appid\":\"" + appId);
				list.add("token\":\"" + mToken);
				list.add("uid\":\"" + mMID);
				String code = BeldelinUtil.listToJson(list);
				String platform = "downjoy";
				Beldelin.thirdPartyLogin(activity, code, platform, isDebug,
						registListener);
			}

			@Override
			public void onError(Error error) {
				String message = error.getMessage();
				// A message "timeout" is reported as ":timeout:".
				registListener.onComplete(
						-102,
						":" + message + ":", null);

			}

			@Override
			public void onLoginError(DownjoyError error) {
				String message = error.getMessage();

				registListener.onComplete(
						-101,
						":" + message + ":", null);
			}

		});
	}

	/**
	 * Nothing happens until login has created the client. The price is parsed with Float.valueOf,
	 * so "6.00" becomes 6.0f and non-numeric text throws NumberFormatException.
	 */
	public static void purchase(Context activity, String productPrice,
			String propName, String orderId) {
		if (downjoy != null)
			downjoy.openPaymentDialog(activity, Float.valueOf(productPrice),
					propName, orderId, new CallbackListener() {

						@Override
						public void onPaymentSuccess(String orderID) {
						}

						@Override
						public void onError(Error error) {
						}

						@Override
						public void onPaymentError(DownjoyError error,
								String orderID) {
						}

					});
	}

	/**
	 * Unlike purchase this has no null check, so login must have run first.
	 */
	public static void userCenter(Context activity) {
		downjoy.openMemberCenterDialog(activity, new CallbackListener() {

			@Override
			public void onMemberCenterBack() {
			}

			@Override
			public void onMemberCenterError(DownjoyError error) {

			}

			@Override
			public void onError(Error error) {
			}

		});
	}

}

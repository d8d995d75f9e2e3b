/*
 * Mirrors DownjoySdk on the com.downjoy package: the client comes from Downjoy.getInstance rather
 * than a constructor, and the login dialog takes only the context and listener. Success builds the
 * same appid, token and uid list for Beldelin.thirdPartyLogin under platform "downjoy". Failures
 * use bracketed fields: -101 with the SDK error code and message for login errors, and -102 with
 * an empty first field for general errors.
 */
package com.beldelin.platform.android.gamecenter.downjoy;

import android.content.Context;
import android.os.Bundle;

import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.DownjoyError;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

public class DownjoySdkV20 {
	private static final String TAG = DownjoySdkV20.class.getName();

	private static String _DJ_ID = "";
	private static Downjoy downjoy = null;

	public static void login(final Context activity, String merchantId,
			final String appId, String serverSeqNum, String appKey,
			final boolean isDebug, final Beldelin.RegistListener registListener) {

		// The credentials are passed on every login, and the returned instance replaces the static
		// field that purchase and userCenter read.
		downjoy = Downjoy.getInstance(activity, merchantId, appId,
				serverSeqNum, appKey);

		downjoy.openLoginDialog(activity, new CallbackListener() {
			@Override
			public void onLoginSuccess(Bundle extraData) {
				String mMID = extraData.getString("dj_mid");
				String mToken = extraData.getString("dj_token");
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

				// A message "offline" becomes "[][offline]".
				registListener.onComplete(-102,
						"[][" + message + "]", null);
			}

			@Override
			public void onLoginError(DownjoyError error) {
				int mErrorCode = error.getMErrorCode();
				String message = error.getMessage();

				// Error code 5 with message "denied" yields "[5][denied]".
				registListener.onComplete(-101, "["
						+ String.valueOf(mErrorCode) + "][" + message + "]",
						null);
			}

		});
	}

	/**
	 * Skipped when no login has run. A price such as "12.5" is parsed to 12.5f, and unparseable
	 * text throws NumberFormatException.
	 */
	public static void purchase(Context activity, String productPrice,
			String propName, String orderId) {
		if (downjoy != null)
			downjoy.openPaymentDialog(activity, Float.valueOf(productPrice),
					propName, orderId, new CallbackListener() {

						@Override
						public void onError(Error error) {
						}

						@Override
						public void onPaymentSuccess(String orderID) {
						}

						@Override
						public void onPaymentError(DownjoyError error,
								String orderID) {
						}

					});
	}

	/**
	 * Requires a prior login, because downjoy is assigned only there and is not checked here.
	 */
	public static void userCenter(Context activity) {
		downjoy.openMemberCenterDialog(activity, new CallbackListener() {

			@Override
			public void onError(Error error) {
			}

		});
	}

}

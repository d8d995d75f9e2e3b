package com.beldelin.platform.android.gamecenter.downjoy;

import android.content.Context;
import android.os.Bundle;

import com.downjoy.v12.Downjoy;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the V1.2 Downjoy calls. Unlike DownjoySdk and DownjoySdkV20 there is no client to keep:
 * purchase takes the game, server and merchant ids itself, so it needs no prior login.
 */
public class DownjoySdkV12 {
	private static final String TAG = DownjoySdkV12.class.getName();

	public static void login(final Context activity, final String appId,
			String appKey, final boolean isDebug,
			final Beldelin.RegistListener registListener) {
		Downjoy.login(activity, appId, appKey, new Downjoy.Callback() {
			@Override
			public void onSuccess(Bundle extraData) {
				// dj_mid 作为 uid，dj_token 作为 token
				List<String> list = new ArrayList<String>();
				list.add("appid\":\"" + appId);
				list.add("token\":\"" + extraData.getString("dj_token"));
				list.add("uid\":\"" + extraData.getString("dj_mid"));
				String code = BeldelinUtil.listToJson(list);
				// "djoy" is the V1.2 channel, the same key dJoyPurchase orders with.
				String platform = "djoy";
				Beldelin.thirdPartyLogin(activity, code, platform, isDebug,
						registListener);
			}

			@Override
			public void onError(int code, String message) {
				// Same format as V2.0: code 5 and message "x" give "[5][x]" with status -101.
				registListener.onComplete(-101, "[" + code + "][" + message
						+ "]", null);
			}
		});
	}

	public static void purchase(Context activity, String gameId,
			String serverId, String mId, String mKey, final String orderId) {
		// The payment result is only logged; the platform learns of a payment from Downjoy.
		Downjoy.pay(activity, gameId, serverId, mId, mKey, orderId,
				new Downjoy.Callback() {
					@Override
					public void onSuccess(Bundle data) {
						BeldelinUtil.logd(TAG, "purchase : paid " + orderId);
					}

					@Override
					public void onError(int code, String message) {
						BeldelinUtil.logd(TAG, "purchase : " + code + " " + message);
					}
				});
	}
}

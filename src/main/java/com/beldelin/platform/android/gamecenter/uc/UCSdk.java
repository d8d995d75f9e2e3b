/*
 * Wraps UCPlatform in static methods. login reports -100 to the listener as soon as UC accepts the
 * sign-in, then sends the game id, UC's player id and the session id to Beldelin.thirdPartyLogin,
 * whose reply goes to the same listener; a UC failure is reported as -101. purchase, enterCenter
 * and exitSDK only log UC's answers, while the float-button and role calls forward their arguments
 * unchanged.
 */
package com.beldelin.platform.android.gamecenter.uc;

import android.app.Activity;
import android.content.Context;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCPlatform;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Static pass-throughs to the UC game SDK. login sets the SDK up with the UC ids and signs in;
 * the UC session then goes to Beldelin.thirdPartyLogin under the channel "uc".
 */
public class UCSdk {
	private static final String TAG = UCSdk.class.getName();

	/** UC 各接口的应答只记录日志 */
	private static UCCallbackListener<String> logListener(final String what) {
		// Each call builds a new listener that logs under the given label, for example "purchase :
		// <status> <data>"; nothing is passed back to the caller.
		return new UCCallbackListener<String>() {
			@Override
			public void callback(int statuscode, String data) {
				BeldelinUtil.logd(TAG, what + " : " + statuscode + " " + data);
			}
		};
	}

	public static void setOrientation(boolean isLandscape) {
		UCPlatform.setOrientation(isLandscape);
	}

	public static void setLoglevel(UCLogLevel ucLogLevel) {
		UCPlatform.setLogLevel(ucLogLevel);
	}

	public static void login(final Context context, final String cpId, final String gameId, String serverId,
			final boolean isDebug, final Beldelin.RegistListener registListener) {
		UCPlatform.login(context, cpId, gameId, serverId, isDebug, new UCCallbackListener<String>() {
			@Override
			public void callback(int statuscode, String sid) {
				// Only UCPlatform.OK counts as success; any other status takes the -101 branch.
				if (statuscode == UCPlatform.OK) {
					// -100：UC 登录成功，平台验证中（游戏显示加载框，平台应答 0 后关闭）
					registListener.onComplete(-100, "", null);
					List<String> list = new ArrayList<String>();
					list.add("appid\":\"" + gameId);
					// The uid comes from UCPlatform.getPlayerId once the success callback runs,
					// while the session id arrives as the callback's data.
					list.add("uid\":\"" + UCPlatform.getPlayerId());
					list.add("token\":\"" + sid);
					String code = BeldelinUtil.listToJson(list);
					String platform = "uc";
					Beldelin.thirdPartyLogin(context, code, platform, isDebug, registListener);
				} else {
					// UC 登录失败，原样带回 UC 的消息
					registListener.onComplete(-101, "[" + statuscode + "][" + sid + "]", null);
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	public static void setLogoutNotifyListener(UCCallbackListener logoutListener) {
		UCPlatform.setLogoutListener(logoutListener);
	}

	public static void logout() {
		UCPlatform.logout();
	}

	/**
	 * customData 为 Beldelin.getPurchaseCustomData()，带平台用户、服务区与渠道方支付Id；
	 * 到账由 UC 通知平台，这里只记录支付界面的结果
	 */
	public static void purchase(Context context, String customData, String serverId, String amount,
			String roleId, String roleName, String grade) {
		UCPlatform.pay(context, customData, serverId, amount, roleId, roleName, grade, logListener("purchase"));
	}

	public static void enterCenter(Context context) {
		UCPlatform.enterCenter(context, logListener("enterCenter"));
	}

	public static void notifyRoleCreated(Context context, String roleId, String roleName, String serverId) {
		UCPlatform.roleCreated(roleId, roleName, serverId);
	}

	public static void createFloatButton(Activity activity, UCCallbackListener<String> uCCallbackListener) {
		UCPlatform.createFloatButton(activity, uCCallbackListener);
	}

	public static void showFloatButton(Activity activity, double x, double y, boolean visible) {
		UCPlatform.showFloatButton(activity, x, y, visible);
	}

	public static void destoryFloatButton(Activity activity) {
		UCPlatform.destroyFloatButton(activity);
	}

	/**
	 * The outcome of exit is only logged under "exitSDK"; the caller gets no result.
	 */
	public static void exitSDK() {
		UCPlatform.exit(logListener("exitSDK"));
	}
}

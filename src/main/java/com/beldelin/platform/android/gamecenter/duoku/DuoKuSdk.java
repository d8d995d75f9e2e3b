/*
 * A thin static layer over the DkPlatform singleton. init configures the singleton with app
 * credentials and orientation and records appId, and the remaining methods forward to that same
 * instance. Login opens the platform's login flow and, on status 1021, reads the user's base info
 * to build an appid, uid and session-token list that BeldelinUtil.listToJson turns into the code
 * for Beldelin.thirdPartyLogin under platform "duoku". Any other status goes to registListener as
 * -101. login, logout, purchase and accountManager cast the Context to Activity, so callers must
 * pass one.
 */
package com.beldelin.platform.android.gamecenter.duoku;

import android.app.Activity;
import android.content.Context;

import com.duoku.platform.DkPlatform;
import com.duoku.platform.DkPlatformSettings;
import com.duoku.platform.DkProCallbackListener;
import com.duoku.platform.entry.DkBaseUserInfo;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

public class DuoKuSdk {
	private static final String TAG = DuoKuSdk.class.getName();
	/**
	 * Set by init and read inside the login callback, so it stays empty if login runs before init.
	 */
	private static String appId = "";

	public static void init(Context activity, String appId, String appKey,
			String appSecret, boolean isLandscape) {

		DkPlatformSettings settings = new DkPlatformSettings();
		// The category is always ONLINE_Game. isLandscape chooses the orientation: true gives
		// landscape, false gives portrait.
		settings.setGameCategory(DkPlatformSettings.GameCategory.ONLINE_Game);
		settings.setmAppid(appId);
		settings.setmAppkey(appKey);
		settings.setmApp_secret(appSecret);

		DkPlatform ins = DkPlatform.getInstance();
		// The settings must be complete before init, and the orientation is applied afterwards on
		// the same instance.
		ins.init(activity, settings);

		int screenOrientation;

		if (isLandscape) {
			screenOrientation = DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE;
		} else {
			screenOrientation = DkPlatformSettings.SCREEN_ORIENTATION_PORTRAIT;
		}
		ins.dkSetScreenOrientation(screenOrientation);
		// Stored only after the platform is initialised, so a failing init leaves the previous
		// value in place.
		DuoKuSdk.appId = appId;
	}

	public static void login(final Context context, final boolean isDebug,
			final Beldelin.RegistListener registListener) {
		// The cast throws ClassCastException when context is not an Activity.
		DkPlatform.getInstance().dkLogin((Activity) context,
				new DkProCallbackListener.OnLoginProcessListener() {
					public void onLoginProcess(int statusCode) {
						switch (statusCode) {
						// 登陆成功，回到游戏，游戏需要处理登录成功的事件
						case 1021:
							// Base info is read from the singleton's current session only after
							// the success status arrives.
							final DkBaseUserInfo baseInfo = DkPlatform
									.getInstance().dkGetMyBaseInfo(context);
							List<String> list = new ArrayList<String>();
							list.add("appid\":\"" + appId);
							list.add("uid\":\"" + baseInfo.getUid());
							list.add("token\":\"" + baseInfo.getSessionId());
							String code = BeldelinUtil.listToJson(list);
							String platform = "duoku";
							Beldelin.thirdPartyLogin(context, code, platform,
									isDebug, registListener);
							break;

						default:
							// Status 0, for example, is reported as "[0][登录失败]".
							registListener.onComplete(-101,
									"[" + statusCode + "][登录失败]", null);
						}
					}
				});
	}
	public static void logout(final Context context) {
		DkPlatform.getInstance().dkLogout((Activity) context);
	}
	/**
	 * Returns the singleton's own login state; this class stores none.
	 */
	public static boolean isLogined() {
		return DkPlatform.getInstance().dkIsLogined();
	}

	public static void purchase(final Context context,
			final String exchangeRatio, final String gameCoinsName,
			final String orderId, final String callbackInfo) {
		// The ratio stays a string and is handed over unparsed. The context must be an Activity.
		DkPlatform
				.getInstance()
				.dkUniPayForCoin((Activity) context, exchangeRatio, gameCoinsName,
						orderId, "0", callbackInfo);
	}

	public static void accountManager(final Context context) {
		DkPlatform.getInstance().dkAccountManager((Activity) context);
	}

	/**
	 * Unlike the login and payment calls, this passes the plain Context without casting it.
	 */
	public static void appVersionUpdate(final Context context,
			DkProCallbackListener.OnAppVersionUpdateListener onAppVersionUpdateListener) {
		DkPlatform.getInstance().dkAppVersionUpdate(context,
				onAppVersionUpdateListener);
	}

	/**
	 * Each setter only registers its listener on the singleton, and the platform calls it later.
	 */
	public static void setOnLoginPageDestroyedListener(
			DkProCallbackListener.OnLoginPageDestroyedListener onLoginPageDestroyedListener) {
		DkPlatform.getInstance().dkSetOnLoginPageDestroyedListener(
				onLoginPageDestroyedListener);
	}

	public static void setOnUserLogoutListener(
			DkProCallbackListener.OnUserLogoutLister onUserLogoutLister) {
		DkPlatform.getInstance().dkSetOnUserLogoutListener(onUserLogoutLister);
	}

	public static void setSessionInvalideListener(
			DkProCallbackListener.OnSessionInvalidListener onSessionInvalidListener) {
		DkPlatform.getInstance().dkSetSessionInvalideListener(
				onSessionInvalidListener);
	}

	public static void setExitPlatformListener(
			DkProCallbackListener.OnExitChargeCenterListener onExitChargeCenterListener) {
		DkPlatform.getInstance().dkSetExitPlatformListener(
				onExitChargeCenterListener);
	}

}

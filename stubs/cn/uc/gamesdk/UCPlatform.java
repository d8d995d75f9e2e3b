package cn.uc.gamesdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the UC game SDK: sign-in answers at once with a local player made from the ids
 * it is given (no ids, empty session); payment answers unpaid; centre, float button, logout and
 * exit only log (tag "cn.uc.gamesdk") and answer OK. The logout listener is kept.
 */
public class UCPlatform {
	public static final int OK = 0;
	public static final int PAY_CANCELLED = -500;
	private static UCCallbackListener<String> logoutListener;
	private static String playerId = "";

	private static void log(String msg) {
		Log.d("cn.uc.gamesdk", msg);
	}

	public static void setOrientation(boolean landscape) {
		log("orientation landscape=" + landscape);
	}

	public static void setLogLevel(UCLogLevel level) {
		log("log level " + level);
	}

	/** 登录成功时 data 为会话 id */
	public static void login(Context context, String cpId, String gameId, String serverId, boolean debug,
			UCCallbackListener<String> listener) {
		String ids = cpId + gameId + serverId;
		playerId = ids.length() == 0 ? "" : "uc_" + gameId + "_" + serverId;
		log("login " + playerId + " debug=" + debug);
		listener.callback(OK, ids.length() == 0 ? "" : "sid_" + cpId + "_" + gameId + "_" + serverId);
	}

	public static String getPlayerId() {
		return playerId;
	}

	public static void setLogoutListener(UCCallbackListener<String> listener) {
		logoutListener = listener;
	}

	public static void logout() {
		log("logout");
		playerId = "";
		if (logoutListener != null) {
			logoutListener.callback(OK, "logout");
		}
	}

	public static void pay(Context context, String customInfo, String serverId, String amount, String roleId,
			String roleName, String grade, UCCallbackListener<String> listener) {
		log("pay " + customInfo + " server=" + serverId + " amount=" + amount);
		listener.callback(PAY_CANCELLED, "unpaid");
	}

	public static void enterCenter(Context context, UCCallbackListener<String> listener) {
		log("centre opened");
		listener.callback(OK, "centre");
	}

	public static void roleCreated(String roleId, String roleName, String serverId) {
		log("role created " + roleId + " " + roleName + " " + serverId);
	}

	public static void createFloatButton(Context context, UCCallbackListener<String> listener) {
		log("float button created");
		listener.callback(OK, "float");
	}

	public static void showFloatButton(Context context, double x, double y, boolean visible) {
		log(visible ? "float button shown at " + x + "," + y : "float button hidden");
	}

	public static void destroyFloatButton(Context context) {
		log("float button destroyed");
	}

	public static void exit(UCCallbackListener<String> listener) {
		log("exit");
		listener.callback(OK, "exit");
	}
}

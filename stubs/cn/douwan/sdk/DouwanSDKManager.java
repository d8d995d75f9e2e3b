package cn.douwan.sdk;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

/**
 * Stand-in for CMGE's SDK manager (one instance): the login view answers at once on the Handler
 * (what = the given code, obj = LoginCallbackInfo) with a local user made from the activity's
 * package; payment answers unpaid (arg1 -1, obj the callback info); float view and recycle log.
 */
public class DouwanSDKManager {
	/** Test only: the next login answers this status (with a desc) instead of 0 */
	public static int nextLoginStatus = 0;
	private static DouwanSDKManager instance;
	private Activity activity;

	public static DouwanSDKManager getInstance(Activity activity) {
		if (instance == null)
			instance = new DouwanSDKManager();
		instance.activity = activity;
		return instance;
	}

	public void showLoginView(Handler handler, int what) {
		LoginCallbackInfo info = new LoginCallbackInfo();
		info.statusCode = nextLoginStatus;
		nextLoginStatus = 0;
		info.userId = "cm" + Math.abs(activity.getPackageName().hashCode());
		info.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		info.sign = Integer.toHexString((info.userId + info.timestamp).hashCode());
		info.desc = info.statusCode == 0 ? "" : "status " + info.statusCode;
		handler.obtainMessage(what, info).sendToTarget();
	}

	public void showPaymentView(int serverId, String serverName, int roleId, String roleName, String callbackInfo,
			int amount, int count, Handler handler, int what) {
		Log.i("Douwan", "pay " + serverId + " " + roleId + " " + callbackInfo);
		handler.obtainMessage(what, -1, 0, callbackInfo).sendToTarget();
	}

	public void showFloatView(int x, int y) {
		Log.i("Douwan", "float view shown at " + x + "," + y);
	}

	public void removeFloatView() {
		Log.i("Douwan", "float view removed");
	}

	public void recycle() {
		Log.i("Douwan", "recycled");
	}
}

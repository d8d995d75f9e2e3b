package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;

/**
 * Stand-in for Xiaomi's game centre: login answers at once (code 0) with a local account made
 * from the activity's package, logout answers 0, payment answers unpaid (-18004, cancelled).
 */
public class MiCommplatform {
	/** Test only: the next login answers this code (no account) instead of 0 */
	public static int nextLoginCode = 0;
	private static final MiCommplatform instance = new MiCommplatform();

	public static void Init(Application application, MiAppInfo appInfo) {
		Log.i("MiCommplatform", "init");
	}

	public static MiCommplatform getInstance() {
		return instance;
	}

	public void miLogin(Activity activity, OnLoginProcessListener listener) {
		int code = nextLoginCode;
		nextLoginCode = 0;
		long uid = Math.abs((long) activity.getPackageName().hashCode());
		listener.finishLoginProcess(code, code == 0 ? new MiAccountInfo(uid, "mi" + uid) : null);
	}

	public void miLogout(OnLoginProcessListener listener) {
		listener.finishLoginProcess(0, null);
	}

	public void miUniPayOnline(Activity activity, MiBuyInfoOnline info, OnPayProcessListener listener) {
		Log.i("MiCommplatform", "pay " + info);
		listener.finishPayProcess(-18004);
	}
}

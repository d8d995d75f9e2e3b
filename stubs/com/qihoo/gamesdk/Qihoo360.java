package com.qihoo.gamesdk;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the 360 game SDK: login logs that it opened and answers at once (0) with an
 * authorization code made from the package; pay logs what it was given and answers unpaid (-1).
 */
public class Qihoo360 {
	public interface Callback {
		void onFinished(int code, String data);
	}

	public static void login(Context context, boolean isLandscape, boolean isBgTransparent, Callback callback) {
		Log.i("Qihoo360", "login opened");
		callback.onFinished(0, "code" + Math.abs(context.getPackageName().hashCode()));
	}

	public static void pay(Context context, Bundle params, boolean isLandscape, Callback callback) {
		Log.i("Qihoo360", "pay " + params);
		callback.onFinished(-1, "cancelled");
	}
}

package com.downjoy.v12;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for Downjoy V1.2 (game id and key, no merchant client): login answers at once with a
 * local member made from them (Bundle dj_mid / dj_token), payment answers unpaid.
 */
public class Downjoy {
	public interface Callback {
		void onSuccess(Bundle data);
		void onError(int code, String message);
	}

	public static void login(Context context, String appId, String appKey, Callback callback) {
		Bundle member = new Bundle();
		member.putString("dj_mid", "dj" + appId);
		member.putString("dj_token", Integer.toHexString((appId + appKey).hashCode()));
		callback.onSuccess(member);
	}

	public static void pay(Context context, String gameId, String serverId, String mId, String mKey, String orderId, Callback callback) {
		Log.i("Downjoy", "pay " + gameId + " " + serverId + " " + mId + " " + orderId);
		callback.onError(-1, "cancelled");
	}
}

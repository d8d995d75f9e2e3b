package com.lenovo.lsf.account;

import android.content.Context;

/**
 * Stand-in for Lenovo's account service: sign-in answers at once with a local player made from the
 * realm; the account page logs that it opened. A test may set {@link #nextFailure} to make the next
 * sign-in fail with that data ("cancel", ...).
 */
public class PsAuthenServiceL {
	public interface OnAuthenListener {
		void onFinished(boolean ret, String data);
	}

	/** Test-only: when set, the next getStData fails with it; it is cleared afterwards */
	public static String nextFailure;
	private static String userId;

	public static void getStData(Context context, String realm, OnAuthenListener listener, Boolean forceLogin) {
		String failure = nextFailure;
		nextFailure = null;
		if (failure != null) {
			listener.onFinished(false, failure);
			return;
		}
		userId = "lenovo_" + realm;
		listener.onFinished(true, "ST" + Integer.toHexString((realm + userId).hashCode()));
	}

	public static String getUserId(Context context) {
		return userId;
	}

	/** 2 once signed in, 0 before */
	public static int getStatus(Context context) {
		return userId == null ? 0 : 2;
	}

	public static String getUserName(Context context) {
		return userId == null ? null : "player_" + userId;
	}

	public static void showAccountPage(Context context, String realm) {
		System.out.println("[Lenovo] account page opened for " + realm);
	}
}

package com.duoku.platform;

/**
 * Stand-in for the DuoKu SDK's listeners: sign-in code (1021 = signed in), version check code
 * (0 = no new version), login page closed, user logged out, charge centre left.
 */
public interface DkProCallbackListener {
	interface OnLoginProcessListener {
		void onLoginProcess(int code);
	}

	interface OnAppVersionUpdateListener {
		void onAppVersionUpdate(int code);
	}

	interface OnLoginPageDestroyedListener {
		void onLoginPageDestroyed();
	}

	interface OnUserLogoutLister {
		void onUserLogout();
	}

	/** The stand-in never calls it back */
	interface OnSessionInvalidListener {
	}

	interface OnExitChargeCenterListener {
		void onExitChargeCenter();
	}
}

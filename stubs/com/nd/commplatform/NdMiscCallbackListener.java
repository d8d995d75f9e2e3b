package com.nd.commplatform;

/**
 * Stand-in for the 91 platform SDK's listeners: the sign-in result code (0 = signed in); the
 * stand-in never calls the other three back.
 */
public interface NdMiscCallbackListener {
	interface OnLoginProcessListener {
		void finishLoginProcess(int code);
	}

	interface OnPlatformBackground {
	}

	interface OnSwitchAccountListener {
	}

	interface OnSessionInvalidListener {
	}
}

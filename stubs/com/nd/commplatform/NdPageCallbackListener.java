package com.nd.commplatform;

/**
 * Stand-in for the 91 platform SDK's page listeners: told when a pause or exit page is done.
 */
public interface NdPageCallbackListener {
	interface OnPauseCompleteListener {
		void onComplete();
	}

	interface OnExitCompleteListener {
		void onComplete();
	}
}

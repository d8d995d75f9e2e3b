package com.nd.commplatform;

/**
 * Stand-in for the 91 platform SDK's init listener: told the code (0 = OK) once ndInit is done.
 */
public interface OnInitCompleteListener {
	void onComplete(int code);
}

package com.nd.commplatform;

/**
 * Stand-in for the 91 platform SDK's result listener: an error code (0 = OK) and the result.
 */
public interface NdCallbackListener<T> {
	void callback(int code, T result);
}

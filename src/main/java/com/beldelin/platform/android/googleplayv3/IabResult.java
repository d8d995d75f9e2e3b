/*
 * Pairs a response code with a message and reads success from the code alone.
 */
package com.beldelin.platform.android.googleplayv3;

/**
 * IabHelper 一次操作的结果：应答码（计费服务的应答码，或 IabHelper 自己的负数错误码）与说明
 */
public class IabResult {
	private final int mResponse;
	private final String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		mMessage = message;
	}

	public boolean isSuccess() {
		// Only 0 counts as success. Nonzero service codes and the negative helper codes are all
		// failures.
		return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + mMessage + " (response: " + mResponse + ")";
	}
}

package com.downjoy;

import android.os.Bundle;

/** Stand-in for Downjoy V2.0's callback: every answer, each empty unless overridden. */
public abstract class CallbackListener {
	public void onLoginSuccess(Bundle extraData) {}
	public void onLoginError(DownjoyError error) {}
	public void onPaymentSuccess(String orderId) {}
	public void onPaymentError(DownjoyError error, String orderId) {}
	public void onError(Error error) {}
}

package com.downjoy.v13.net;

import android.os.Bundle;

import com.downjoy.v13.error.DownjoyError;

/** Stand-in for Downjoy V1.3's callback: every answer, each empty unless overridden. */
public abstract class CallbackListener {
	public void onLoginSuccess(Bundle extraData) {}
	public void onLoginError(DownjoyError error) {}
	public void onPaymentSuccess(String orderId) {}
	public void onPaymentError(DownjoyError error, String orderId) {}
	public void onMemberCenterBack() {}
	public void onMemberCenterError(DownjoyError error) {}
	public void onError(Error error) {}
}

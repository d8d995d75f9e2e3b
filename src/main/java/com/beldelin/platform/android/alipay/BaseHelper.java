/*
 * Static helpers for the dialogs shown around a payment: a progress dialog that is returned so the
 * caller can dismiss it, and an alert with one confirm button.
 */
package com.beldelin.platform.android.alipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 支付过程中的进度条与提示框
 */
public class BaseHelper {
	public static ProgressDialog showProgress(Context context, CharSequence title, CharSequence message,
			boolean indeterminate, boolean cancelable) {
		return ProgressDialog.show(context, title, message, indeterminate, cancelable);
	}

	public static void showDialog(Activity context, String title, String message, int icon) {
		// The confirm button has a null listener, so tapping it only closes the alert.
		new AlertDialog.Builder(context).setIcon(icon).setTitle(title).setMessage(message)
				.setPositiveButton("确定", null).show();
	}
}

/*
 * Posts a short toast to the main looper, so that platform listeners on worker threads can show
 * messages; the toast appears only once the main thread runs the posted task.
 */
package com.beldelin.platform.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示信息，可在任意线程调用（平台应答在工作线程中回调）
 */
public class BeldelinToastUtil {
	public static void showMessage(final Context context, final String msg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}

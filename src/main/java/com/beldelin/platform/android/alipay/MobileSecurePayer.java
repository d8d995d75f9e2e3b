/*
 * Hands a signed order to the wallet plug-in's service and posts the outcome through a Handler.
 * pay only starts a bind; once the service connects, a worker thread makes the blocking remote pay
 * call, unbinds, and sends a message whose obj is the result string, or the exception's text if
 * the call threw.
 */
package com.beldelin.platform.android.alipay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import com.alipay.wallet.IWalletPay;

/**
 * 绑定安全支付插件的服务，交给它已签名的订单，支付结果以 what 发给 handler
 */
public class MobileSecurePayer {
	/** 返回请求是否已发出（插件服务可绑定） */
	public boolean pay(final String orderInfo, final Handler handler, final int what, final Activity activity) {
		ServiceConnection connection = new ServiceConnection() {
			public void onServiceConnected(ComponentName name, final IBinder service) {
				final ServiceConnection self = this;
				// 插件的支付界面结束后才返回，不在 UI 线程中等待
				new Thread(new Runnable() {
					public void run() {
						String result;
						try {
							result = IWalletPay.Stub.asInterface(service).pay(orderInfo);
						} catch (Exception e) {
							result = String.valueOf(e);
						}
						// Unbinding comes before posting, so the connection is released whether
						// the remote call returned or threw.
						activity.unbindService(self);
						handler.sendMessage(handler.obtainMessage(what, result));
					}
				}).start();
			}

			public void onServiceDisconnected(ComponentName name) {
			}
		};
		// setPackage restricts the bind to the plug-in package; when bindService returns false,
		// onServiceConnected never runs and no message reaches the handler.
		Intent intent = new Intent(IWalletPay.ACTION).setPackage(IWalletPay.PACKAGE);
		return activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}
}

package com.beldelin.platform.android.gamecenter.appota;

import android.app.Activity;

import com.appota.sdk.Appota;
import com.beldelin.platform.android.BeldelinUtil;

/**
 * The one Appota entry point. init keeps the activity that the SMS payments use; the handler set
 * here gets the results of the calls that follow, AppotaActivity's included. A null handler gets
 * no report.
 */
public class AppotaSdkApi {
	private static final String TAG = AppotaSdkApi.class.getName();
	private static final AppotaSdkApi instance = new AppotaSdkApi();
	private Activity activity;
	private AppotaHandler appotaHandler;

	public static AppotaSdkApi getInstance() {
		return instance;
	}

	public AppotaSdkApi init(Activity activity) {
		this.activity = activity;
		return this;
	}

	public void setAppotaHandler(AppotaHandler appotaHandler) {
		this.appotaHandler = appotaHandler;
	}

	AppotaHandler getAppotaHandler() {
		return appotaHandler;
	}

	// SMS 充值，不带订单
	public void topupSMS(String noticeUrl) {
		pay(activity, "topupSMS", noticeUrl, null);
	}

	// SMS 购买，带平台订单Id
	public void inAppSMS(String noticeUrl, String orderId) {
		pay(activity, "inAppSMS", noticeUrl, orderId);
	}

	/** 通过 Appota 支付，结果交给当时的 handler */
	void pay(Activity activity, final String action, String noticeUrl, String orderId) {
		final AppotaHandler handler = appotaHandler;
		Appota.pay(activity, action, noticeUrl, orderId, new Appota.PayCallback() {
			public void onPay(int status, String detail) {
				BeldelinUtil.logd(TAG, action + " : " + status + " " + detail);
				if (handler != null) {
					handler.onPaymentComplete(action, status, detail);
				}
			}
		});
	}
}

package com.beldelin.platform.android.gamecenter.nd91;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.nd.incentive.NdCallbackListener;
import com.nd.incentive.NdIncentivePlatform;
import com.nd.incentive.entity.NdAward91IncentiveResult;
import com.nd.incentive.entity.NdPointInfo;

/**
 * Static pass-throughs to the 91 incentive wall (积分墙) singleton. init must run before the other
 * methods.
 */
public class NdIncentiveWallSdk {

	private static final String TAG = NdIncentiveWallSdk.class.getName();

	/**
	 * 积分墙初始化。appId 是 int，与 Nd91Sdk.init 的 String 不同
	 */
	public static void init(Context context, int appId, String appKey) {
		NdIncentivePlatform.getInstance().init(context, appId, appKey);
	}

	/**
	 * 进入积分墙
	 */
	public static void enterIncentiveWall(Context context) {
		NdIncentivePlatform.getInstance().enterIncentiveWall(context, null);
	}

	/**
	 * 进入积分墙，mReceiver 接收积分墙发出的广播
	 */
	public static void enterIncentiveWall(Context context, BroadcastReceiver mReceiver) {
		NdIncentivePlatform.getInstance().enterIncentiveWall(context, mReceiver);
	}

	/**
	 * 进入积分商城
	 */
	public static void enterIncentiveMall(Context context) {
		NdIncentivePlatform.getInstance().enterIncentiveMall(context);
	}

	/**
	 * 按规则 ruleId 为 uin 增加91积分，结果由监听器返回
	 */
	public static void add91Score(Context context, int ruleId, String uin, String desc,
			NdCallbackListener<NdAward91IncentiveResult> ndCallbackListener) {
		NdIncentivePlatform.getInstance().add91Score(context, ruleId, uin, desc, ndCallbackListener);
	}

	/**
	 * 查询 uin 的91积分信息
	 */
	public static void query91ScoreInfo(Context context, String uin, NdCallbackListener<NdPointInfo> ndCallbackListener) {
		NdIncentivePlatform.getInstance().query91ScoreInfo(context, uin, ndCallbackListener);
	}

	/**
	 * 积分墙登出
	 */
	public static void logout(Context context) {
		NdIncentivePlatform.getInstance().logout(context);
	}
}

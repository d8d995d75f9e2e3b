package com.beldelin.platform.android.gamecenter.xiaomi;

import android.app.Application;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

/**
 * 小米渠道的 Application：启动时用共享的 appInfo 初始化小米SDK。
 * BeldelinSdkMarket 在登录前往 appInfo 写入横竖屏、appId 与 appKey。
 */
public class XiaomiApp extends Application {

	public static MiAppInfo appInfo = new MiAppInfo();

	@Override
	public void onCreate() {
		super.onCreate();
		MiCommplatform.Init(this, appInfo);
	}
}

package com.xiaomi.gamecenter.sdk.entry;

/** Stand-in for Xiaomi's app settings: the stand-in reads none of them. */
public class MiAppInfo {
	public void setAppId(int appId) {}
	public void setAppKey(String appKey) {}
	public void setAppType(MiGameType appType) {}
	public void setPayMode(PayMode payMode) {}
	public void setOrientation(ScreenOrientation orientation) {}
}

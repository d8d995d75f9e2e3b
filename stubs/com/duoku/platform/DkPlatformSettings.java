package com.duoku.platform;

/**
 * Stand-in for the DuoKu SDK's settings: game category, app id, key and secret.
 */
public class DkPlatformSettings {
	public enum GameCategory {
		ONLINE_Game
	}

	public static final int SCREEN_ORIENTATION_PORTRAIT = 1;
	public static final int SCREEN_ORIENTATION_LANDSCAPE = 0;

	GameCategory category;
	String appid;
	String appkey;
	String appSecret;

	public void setGameCategory(GameCategory category) {
		this.category = category;
	}

	public void setmAppid(String appid) {
		this.appid = appid;
	}

	public void setmAppkey(String appkey) {
		this.appkey = appkey;
	}

	public void setmApp_secret(String appSecret) {
		this.appSecret = appSecret;
	}
}

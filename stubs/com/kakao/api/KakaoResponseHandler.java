package com.kakao.api;

import org.json.JSONObject;

/**
 * Stand-in for the Kakao SDK's response callback: each Kakao call answers it once.
 */
public interface KakaoResponseHandler {
	public void onComplete(int status, JSONObject result);

	public void onError(int status, JSONObject result);
}

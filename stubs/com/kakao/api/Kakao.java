/*
 * Fakes the Kakao client: login answers at once with ids built from the client id, or a 401 error
 * when it is null or empty, and every other call answers onComplete once with status 200, its own
 * name and its arguments.
 */
package com.kakao.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the Kakao SDK: sign-in answers at once with a local player (id and token made from
 * the client id; none without one); every other call answers its handler once with its own name
 * and the arguments it was given.
 */
public class Kakao {
	public enum LogLevel { Release, Debug }

	private final String clientId;

	/**
	 * The context, clientSecret and statusHandler are ignored here; only the client id is kept,
	 * for login.
	 */
	public Kakao(Context context, String clientId, String clientSecret, LogLevel logLevel, Handler statusHandler) {
		this.clientId = clientId;
		System.out.println("[Kakao] init " + clientId + " " + logLevel);
	}

	public void login(Context context, KakaoResponseHandler handler, boolean forceLogin) {
		Map<String, Object> result = new HashMap<String, Object>();
		if (clientId == null || clientId.length() == 0) {
			result.put("message", "no client id");
			handler.onError(401, new JSONObject(result));
			return;
		}
		result.put("user_id", "kakao_" + clientId);
		result.put("access_token", "token_" + clientId);
		handler.onComplete(200, new JSONObject(result));
	}

	public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
		System.out.println("[Kakao] onActivityResult " + requestCode + " " + resultCode + " " + data);
	}

	public void logout(KakaoResponseHandler h) { answer(h, "logout"); }
	public void unregister(KakaoResponseHandler h) { answer(h, "unregister"); }
	public void friends(KakaoResponseHandler h) { answer(h, "friends"); }
	public void sendMessage(Context c, KakaoResponseHandler h, String id, boolean isRoom, String msg, List<Map<String, String>> metaInfo) { answer(h, "sendMessage", id, isRoom, msg, metaInfo); }
	public void sendLinkMessage(Context c, KakaoResponseHandler h, String id, boolean isRoom, String templateId, HashMap<String, Object> metaInfo) { answer(h, "sendLinkMessage", id, isRoom, templateId, metaInfo); }
	public void sendPushMessage(String receiverId, String message, String customField, KakaoResponseHandler h) { answer(h, "sendPushMessage", receiverId, message, customField); }
	public void postStory(KakaoResponseHandler h, String content, String mediaPathWithSize, boolean permission, ArrayList<Map<String, String>> metaInfo) { answer(h, "postStory", content, mediaPathWithSize, permission, metaInfo); }
	public void sendPaymentInfo(KakaoResponseHandler h, String platform, float price, String currency) { answer(h, "sendPaymentInfo", platform, price, currency); }
	public void loadGameInfo(KakaoResponseHandler h) { answer(h, "loadGameInfo"); }
	public void loadGameMe(KakaoResponseHandler h) { answer(h, "loadGameMe"); }
	public void loadGameFriends(KakaoResponseHandler h) { answer(h, "loadGameFriends"); }
	public void loadLeaderboard(KakaoResponseHandler h, String leaderboardKey) { answer(h, "loadLeaderboard", leaderboardKey); }
	public void updateResult(KakaoResponseHandler h, String leaderboardKey, int score, int exp, byte[] publicData, byte[] privateData) { answer(h, "updateResult", leaderboardKey, score, exp, publicData, privateData); }
	public void updateResults(KakaoResponseHandler h, HashMap<String, Integer> scores, int exp, byte[] publicData, byte[] privateData) { answer(h, "updateResults", scores, exp, publicData, privateData); }
	public void updateMe(KakaoResponseHandler h, int heart, int currentHeart, byte[] publicData, byte[] privateData) { answer(h, "updateMe", heart, currentHeart, publicData, privateData); }
	public void sendGameMessage(Context c, KakaoResponseHandler h, String userId, String message, String gameMsg, int heart, byte[] data, List<Map<String, String>> metaInfo) { answer(h, "sendGameMessage", userId, message, gameMsg, heart, data, metaInfo); }
	public void loadGameMessages(KakaoResponseHandler h) { answer(h, "loadGameMessages"); }
	public void acceptMessage(KakaoResponseHandler h, String messageId) { answer(h, "acceptMessage", messageId); }
	public void acceptAllMessages(KakaoResponseHandler h) { answer(h, "acceptAllMessages"); }
	public void useHeart(KakaoResponseHandler h, int heartCount) { answer(h, "useHeart", heartCount); }
	public void messageBlock(KakaoResponseHandler h, boolean flag) { answer(h, "messageBlock", flag); }
	public void sendInviteMessage(Context c, KakaoResponseHandler h, String id, boolean isRoom, String msg, List<Map<String, String>> metaInfo) { answer(h, "sendInviteMessage", id, isRoom, msg, metaInfo); }
	public void deleteMe(KakaoResponseHandler h) { answer(h, "deleteMe"); }

	public void startPostStoryActivity(KakaoResponseHandler handler, Activity activity, Class<?> postStoryActivity,
			Bitmap bitmap) {
		activity.startActivity(new Intent(activity, postStoryActivity).putExtra("bitmap", bitmap));
		answer(handler, "startPostStoryActivity", postStoryActivity.getName());
	}

	/** 以调用名与参数应答一次 */
	private static void answer(KakaoResponseHandler handler, String name, Object... args) {
		// The "args" value is Arrays.deepToString of the arguments, so byte arrays and nested
		// lists show their contents; for example, useHeart(h, 3) gives "[3]".
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("call", name);
		result.put("args", Arrays.deepToString(args));
		handler.onComplete(200, new JSONObject(result));
	}
}

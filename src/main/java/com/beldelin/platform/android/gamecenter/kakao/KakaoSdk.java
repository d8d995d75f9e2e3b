/*
 * Process-wide holder of one Kakao client. init builds the client and records the client id; login
 * turns a Kakao sign-in into a Beldelin.thirdPartyLogin call under "kakao", sending the client id,
 * Kakao's user id and its access token; onActivityResult and the methods after it pass their calls
 * straight to the same client. Callers share the single instance returned by getInstance, so
 * whatever init sets is seen by every later call.
 */
package com.beldelin.platform.android.gamecenter.kakao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;

import com.kakao.api.Kakao;
import com.kakao.api.KakaoResponseHandler;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Wraps the one Kakao object. init must run before every other call, because init makes the Kakao
 * that they all use; the client id is kept for the login payload.
 */
public class KakaoSdk {
	private static final String TAG = KakaoSdk.class.getName();
	/**
	 * Created when the class loads, so getInstance always returns this same object and its fields
	 * are shared by every caller.
	 */
	private static final KakaoSdk instance = new KakaoSdk();
	private Kakao kakao;
	/**
	 * Replaced on each init; the login callback reads it when it runs, so an init in between
	 * changes the appid sent for a login already in progress.
	 */
	private String clientId = "";

	public static KakaoSdk getInstance() {
		return instance;
	}

	/**
	 * Calling init again replaces both the client id and the client, and every later call reaches
	 * only the new client.
	 */
	public void init(Context context, String clientId, String clientSecret, Kakao.LogLevel logLevel,
			Handler statusHandler) {
		this.clientId = clientId;
		kakao = new Kakao(context, clientId, clientSecret, logLevel, statusHandler);
	}

	/**
	 * Exposes the client for Kakao calls not wrapped here; it is null until init has run.
	 */
	public Kakao getKakao() {
		return kakao;
	}

	public void login(final Context context, final boolean isDebug, Boolean forceLogin,
			final Beldelin.RegistListener registListener) {
		// forceLogin may be null: it is then taken as false.
		kakao.login(context, new KakaoResponseHandler() {
			// optString does not throw on a missing user_id or access_token, so the payload is
			// still built and sent to the platform.
			public void onComplete(int status, JSONObject result) {
				// Kakao 的用户Id 和 token 交给平台验证
				List<String> list = new ArrayList<String>();
				list.add("appid\":\"" + clientId);
				list.add("uid\":\"" + result.optString("user_id"));
				list.add("token\":\"" + result.optString("access_token"));
				// registListener is handed on, so the platform's reply goes straight to it and not
				// back through this class.
				Beldelin.thirdPartyLogin(context, BeldelinUtil.listToJson(list), "kakao", isDebug, registListener);
			}

			// A Kakao failure is reported as -101 with Kakao's status in brackets, as DuoKu does.
			public void onError(int status, JSONObject result) {
				BeldelinUtil.logd(TAG, "login onError : " + status + " " + result);
				// For example, status 3 gives "[3][登录失败]" with a null entity.
				registListener.onComplete(-101, "[" + status + "][登录失败]", null);
			}
		}, Boolean.TRUE.equals(forceLogin));
	}

	/**
	 * Passes an activity result from the game's activity on to the Kakao client unchanged.
	 */
	public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
		kakao.onActivityResult(context, requestCode, resultCode, data);
	}

	/**
	 * The calls below hand their arguments and handler to Kakao unchanged; Kakao answers the handler.
	 */
	public void logout(KakaoResponseHandler handler) {
		kakao.logout(handler);
	}

	public void unregister(KakaoResponseHandler handler) {
		kakao.unregister(handler);
	}

	public void friends(KakaoResponseHandler handler) {
		kakao.friends(handler);
	}

	public void sendMessage(Context context, KakaoResponseHandler handler, String id, boolean isRoom, String msg,
			List<Map<String, String>> metaInfo) {
		kakao.sendMessage(context, handler, id, isRoom, msg, metaInfo);
	}

	public void sendLinkMessage(Context context, KakaoResponseHandler handler, String id, boolean isRoom,
			String templateId, HashMap<String, Object> linkMessageMetaInfo) {
		kakao.sendLinkMessage(context, handler, id, isRoom, templateId, linkMessageMetaInfo);
	}

	public void sendPushMessage(String receiverId, String message, String customField, KakaoResponseHandler handler) {
		kakao.sendPushMessage(receiverId, message, customField, handler);
	}

	// 发布故事的界面由游戏提供，图片随之传入
	public void startPostStoryActivity(KakaoResponseHandler handler, Activity activity, Class<?> postStoryActivity,
			Bitmap bitmap) {
		kakao.startPostStoryActivity(handler, activity, postStoryActivity, bitmap);
	}

	public void postStory(KakaoResponseHandler handler, String content, String mediaPathWithSize, boolean permission,
			ArrayList<Map<String, String>> metaInfo) {
		kakao.postStory(handler, content, mediaPathWithSize, permission, metaInfo);
	}

	/**
	 * price stays a float and currency is passed as given; no rounding or conversion happens here.
	 */
	public void sendPaymentInfo(KakaoResponseHandler handler, String platform, float price, String currency) {
		kakao.sendPaymentInfo(handler, platform, price, currency);
	}

	public void loadGameInfo(KakaoResponseHandler handler) {
		kakao.loadGameInfo(handler);
	}

	public void loadGameMe(KakaoResponseHandler handler) {
		kakao.loadGameMe(handler);
	}

	public void loadGameFriends(KakaoResponseHandler handler) {
		kakao.loadGameFriends(handler);
	}

	public void loadLeaderboard(KakaoResponseHandler handler, String leaderboardKey) {
		kakao.loadLeaderboard(handler, leaderboardKey);
	}

	/**
	 * Sends one score and exp for the single board named by leaderboardKey; updateResults below
	 * takes a map of board keys to scores with one shared exp.
	 */
	public void updateResult(KakaoResponseHandler handler, String leaderboardKey, int score, int exp,
			byte[] publicData, byte[] privateData) {
		kakao.updateResult(handler, leaderboardKey, score, exp, publicData, privateData);
	}

	public void updateResults(KakaoResponseHandler handler, HashMap<String, Integer> scores, int exp,
			byte[] publicData, byte[] privateData) {
		kakao.updateResults(handler, scores, exp, publicData, privateData);
	}

	public void updateMe(KakaoResponseHandler handler, int heart, int currentHeart, byte[] publicData,
			byte[] privateData) {
		kakao.updateMe(handler, heart, currentHeart, publicData, privateData);
	}

	public void sendGameMessage(Context context, KakaoResponseHandler handler, String userId, String message,
			String gameMsg, int heart, byte[] data, List<Map<String, String>> metaInfo) {
		kakao.sendGameMessage(context, handler, userId, message, gameMsg, heart, data, metaInfo);
	}

	public void loadGameMessages(KakaoResponseHandler handler) {
		kakao.loadGameMessages(handler);
	}

	public void acceptMessage(KakaoResponseHandler handler, String messageId) {
		kakao.acceptMessage(handler, messageId);
	}

	public void acceptAllMessages(KakaoResponseHandler handler) {
		kakao.acceptAllMessages(handler);
	}

	public void useHeart(KakaoResponseHandler handler, int heartCount) {
		kakao.useHeart(handler, heartCount);
	}

	public void messageBlock(KakaoResponseHandler handler, boolean flag) {
		kakao.messageBlock(handler, flag);
	}

	public void sendInviteMessage(Context context, KakaoResponseHandler handler, String id, boolean isRoom,
			String msg, List<Map<String, String>> metaInfo) {
		kakao.sendInviteMessage(context, handler, id, isRoom, msg, metaInfo);
	}

	public void deleteMe(KakaoResponseHandler handler) {
		kakao.deleteMe(handler);
	}
}

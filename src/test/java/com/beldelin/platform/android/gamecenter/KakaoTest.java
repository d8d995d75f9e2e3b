/*
 * Checks the Kakao wrappers in BeldelinSdkMarket. Init plus login signs in through the stub
 * platform, an empty client id fails, and each social and game call is passed on to the Kakao API
 * with its arguments. Login results go into got as the code followed by the user. In
 * socialAndGameCalls the same list collects one "call[args]" string per completed call, so its
 * order must match the order of the calls.
 */
package com.beldelin.platform.android.gamecenter;

import static com.beldelin.platform.android.BeldelinSdkMarket.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import com.beldelin.platform.android.BeldelinEntity;
import com.kakao.api.Kakao;
import com.kakao.api.KakaoResponseHandler;
import java.util.*;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.beldelin.platform.stub.PlatformStubServer;
import testsupport.Robo;

@RunWith(RobolectricTestRunner.class)
public class KakaoTest {
	final Activity a = Robolectric.setupActivity(Activity.class);
	/**
	 * Login adds the code and the user here; the response handler adds one entry per reply.
	 */
	final List<Object> got = new ArrayList<>();

	@After
	public void tearDown() {
		Robo.reset();
	}

	void init(String clientId) {
		kakaoInit(a, clientId, "s", Kakao.LogLevel.Debug, null);
	}

	void login(String clientId) {
		init(clientId);
		// Adds two entries per result: the code, then the user or null.
		kakaoLogin(a, true, null, (code, msg, user) -> got.addAll(Arrays.asList(code, user)));
	}

	@Test
	public void initAndLogin() {
		PlatformStubServer server = Robo.platform();
		login("c1");
		Robo.settle(() -> !got.isEmpty());
		assertEquals(0, got.get(0));
		assertNotNull(((BeldelinEntity) got.get(1)).getUserId());
		String req = server.requests.toString();
		// The platform request names kakao and a user built from the client id, kakao_c1.
		assertTrue(req, req.contains("platform=kakao") && req.contains("kakao_c1"));
	}

	@Test
	public void signInFailure() {
		// There is no settle here, so the failure must reach the listener before kakaoLogin
		// returns.
		login("");
		assertNotEquals(0, got.get(0));
		assertNull(got.get(1));
	}

	@Test
	public void socialAndGameCalls() {
		init("c1");
		KakaoResponseHandler h = new KakaoResponseHandler() {
			public void onComplete(int status, JSONObject r) {
				got.add(r.optString("call") + r.optString("args"));
			}

			public void onError(int status, JSONObject r) {
				// Adding the whole error reply makes any failed call show up as a mismatch in the
				// list below.
				got.add(r);
			}
		};
		List<Map<String, String>> meta = List.of(Map.of("k", "v"));
		byte[] b = { 1 }, c = { 2 };
		// kakaoOnActivityResult adds no entry, so the expected list starts with logout.
		kakaoOnActivityResult(a, 1, 2, null);
		kakaoLogout(h);
		kakaoUnregister(h);
		kakaoFriends(h);
		kakaoSendMessage(a, h, "f", true, "hi", meta);
		kakaoSendLinkMessage(a, h, "f", false, "t1", new HashMap<>(Map.of("x", 1)));
		kakaoSendPushMessage("f", "m", "cf", h);
		// Recorded by its Activity class name; it also starts an activity whose intent carries the
		// bitmap extra checked at the end.
		kakaoStartPostStoryActivity(h, a, Activity.class, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		kakaoPostStory(h, "s", "p", true, new ArrayList<>(meta));
		kakaoSendPaymentInfo(h, "gp", 1.5f, "KRW");
		kakaoLoadGameInfo(h);
		kakaoLoadGameMe(h);
		kakaoLoadGameFriends(h);
		kakaoLoadLeaderboard(h, "lb");
		// The byte arrays show as [1] and [2] in the recorded arguments.
		kakaoUpdateResult(h, "lb", 9, 3, b, c);
		kakaoUpdateResults(h, new HashMap<>(Map.of("lb", 9)), 3, b, c);
		kakaoUpdateMe(h, 5, 4, b, c);
		kakaoSendGameMessage(a, h, "f", "m", "g", 2, b, meta);
		kakaoLoadGameMessages(h);
		kakaoAcceptMessage(h, "m1");
		kakaoAcceptAllMessages(h);
		kakaoUseHeart(h, 2);
		kakaoMessageBlock(h, true);
		kakaoSendInviteMessage(a, h, "f", false, "join", meta);
		kakaoDeleteMe(h);
		// The float prints as 1.5 and the map as {x=1}; the list mirrors the calls above one by
		// one.
		assertEquals(List.of("logout[]", "unregister[]", "friends[]", "sendMessage[f, true, hi, [{k=v}]]",
				"sendLinkMessage[f, false, t1, {x=1}]", "sendPushMessage[f, m, cf]",
				"startPostStoryActivity[android.app.Activity]", "postStory[s, p, true, [{k=v}]]",
				"sendPaymentInfo[gp, 1.5, KRW]", "loadGameInfo[]", "loadGameMe[]", "loadGameFriends[]",
				"loadLeaderboard[lb]", "updateResult[lb, 9, 3, [1], [2]]", "updateResults[{lb=9}, 3, [1], [2]]",
				"updateMe[5, 4, [1], [2]]", "sendGameMessage[f, m, g, 2, [1], [{k=v}]]", "loadGameMessages[]",
				"acceptMessage[m1]", "acceptAllMessages[]", "useHeart[2]", "messageBlock[true]",
				"sendInviteMessage[f, false, join, [{k=v}]]", "deleteMe[]"), got);
		assertNotNull(shadowOf(a).getNextStartedActivity().getParcelableExtra("bitmap"));
	}
}

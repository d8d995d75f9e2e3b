/*
 * Covers the 91, 91 incentive wall, DuoKu and Lenovo wrappers in BeldelinSdkMarket and LenovoSdk
 * against the stub platform. Sign-in results go through keep into got, and signIn waits for the
 * oldest entry and removes it. Other callbacks add distinct amounts to counters, so one sum shows
 * which of them ran. Purchases are checked on the field each SDK class keeps for its last pay
 * call; the field is cleared first so the wait sees only the new call.
 */
package com.beldelin.platform.android.gamecenter;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinSdkMarket;
import com.beldelin.platform.android.gamecenter.lenovo.LenovoSdk;
import com.beldelin.platform.stub.PlatformStubServer;
import com.duoku.platform.DkPlatform;
import com.iapppay.mpay.ifmgr.SDKApi;
import com.iapppay.mpay.tools.PayRequest;
import com.lenovo.lsf.account.PsAuthenServiceL;
import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Robo;

@RunWith(RobolectricTestRunner.class)
public class Nd91DuoKuLenovoTest {
	private PlatformStubServer server;
	private Activity game;
	private final List<String> got = new ArrayList<String>();
	/**
	 * A null user makes the entry "code message", such as "-101 登录失败"; otherwise the entry is
	 * "code userId", such as "0 91_917".
	 */
	private final Beldelin.RegistListener keep = (code, msg, user) -> got.add(code + (user == null ? " " + msg : " " + user.getUserId()));

	@Before
	public void setUp() throws Exception {
		server = Robo.platform();
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		Robo.reset();
	}

	private String signIn() {
		Robo.settle(() -> !got.isEmpty());
		// Entries are removed in arrival order, so several sign-ins are read back one by one.
		return got.remove(0);
	}

	@Test
	public void nd91() {
		int[] n = { 0 };
		BeldelinSdkMarket.nD91Init(game, "7", "k7", true);
		// The overload with a callback adds 1 plus its code to n[0].
		BeldelinSdkMarket.nD91Init(game, "7", "k7", false, code -> n[0] += 1 + code);
		BeldelinSdkMarket.nD91SetScreenOrientation(0);
		BeldelinSdkMarket.nD91Pause(() -> n[0]++);
		BeldelinSdkMarket.nD91Exit(() -> n[0]++);
		BeldelinSdkMarket.nD91SetOnPlatformBackground(new NdMiscCallbackListener.OnPlatformBackground() {});
		BeldelinSdkMarket.nD91SetOnSwitchAccountListener(new NdMiscCallbackListener.OnSwitchAccountListener() {});
		BeldelinSdkMarket.nD91SetOnSessionInvalidListener(new NdMiscCallbackListener.OnSessionInvalidListener() {});
		BeldelinSdkMarket.nD91SetRestartWhenSwitchAccount(true);
		BeldelinSdkMarket.nD91Login(game, "7", true, keep);
		assertEquals("0 91_917", signIn());
		// Signing in also puts the given appid into THIRD_PARTY_INFO_DATA.
		assertTrue(Beldelin.THIRD_PARTY_INFO_DATA.contains("\"appid\":\"7\""));
		assertTrue(BeldelinSdkMarket.nD91IsLogined());
		assertEquals(0, BeldelinSdkMarket.nD91UserFeedback(game) + BeldelinSdkMarket.nD91EnterAppBBS(game, 1));
		BeldelinSdkMarket.nD91ShareToThirdPlatform(game, "hi", null);
		BeldelinSdkMarket.nD91EnterCenter(game);
		BeldelinSdkMarket.nD91checkVersion(game, (code, status) -> n[0] += 10 + status);
		BeldelinSdkMarket.nD91checkVersion(game);
		// If each callback runs once, 1+code, 1, 1 and 10+status make 13 only when code plus
		// status is 0.
		assertEquals(13, n[0]);
		// Cleared so that only this purchase meets the wait; the platform then records one order,
		// under 91.
		NdCommplatform.getInstance().payOrderId = null;
		BeldelinSdkMarket.nD91Purchase(game, "P-1");
		Robo.settle(() -> NdCommplatform.getInstance().payOrderId != null);
		assertEquals("[91]", server.orders.toString());
		BeldelinSdkMarket.nD91Logout(1, game);
		assertFalse(BeldelinSdkMarket.nD91IsLogined());
		BeldelinSdkMarket.nD91Destory();
	}

	@Test
	public void incentiveWallKeepsScores() {
		int[] n = { 0, 0 };
		// A new uin on every run keeps scores stored for earlier uins out of the totals.
		String uin = "u" + System.nanoTime();
		BeldelinSdkMarket.nD91ScoreInit(game, 7, "k7");
		BeldelinSdkMarket.nD91EnterIncentiveWall(game);
		BeldelinSdkMarket.nD91EnterIncentiveWall(game, new BroadcastReceiver() {
			public void onReceive(Context c, Intent i) {}
		});
		BeldelinSdkMarket.nD91EnterIncentiveMall(game);
		BeldelinSdkMarket.nD91Add91Score(game, 5, uin, "first", (code, r) -> n[0] += r.total);
		BeldelinSdkMarket.nD91Add91Score(game, 3, uin, "again", (code, r) -> n[0] += r.total);
		Robo.settle();
		BeldelinSdkMarket.nD91Query91ScoreInfo(game, uin, (code, info) -> n[1] = info.point);
		// If total is the running total, adding 5 and then 3 reports 5 and 8, which sum to 13, and
		// the query gives 8 points.
		assertArrayEquals(new int[] { 13, 8 }, n);
		BeldelinSdkMarket.nD91ScoreLogout(game);
	}

	@Test
	public void duoku() {
		int[] n = { 0 };
		BeldelinSdkMarket.dkInit(game, "a1", "k1", "s1", true);
		// Each listener adds its own power of ten, so if each runs once, 1111 requires an update
		// code of 0.
		BeldelinSdkMarket.dkSetOnLoginPageDestroyedListener(() -> n[0] += 1);
		BeldelinSdkMarket.dkSetOnUserLogoutListener(() -> n[0] += 10);
		BeldelinSdkMarket.dkSetSessionInvalideListener(null);
		BeldelinSdkMarket.dkSetExitPlatformListener(() -> n[0] += 100);
		BeldelinSdkMarket.dkLogin(game, true, keep);
		assertEquals("0 duoku_dka1", signIn());
		assertTrue(BeldelinSdkMarket.dkIsLogined());
		DkPlatform.getInstance().lastPay = null;
		BeldelinSdkMarket.dkPurchase(game, "a1", "10", "gold", "P-1");
		Robo.settle(() -> DkPlatform.getInstance().lastPay != null);
		// The pay string is amount|name|order|0|order___a1, and the \1 backreference forces both
		// order ids to match, as in 10|gold|1001|0|1001___a1.
		assertTrue(DkPlatform.getInstance().lastPay.matches("10\\|gold\\|(\\d+)\\|0\\|\\1___a1"));
		BeldelinSdkMarket.dkAccountManager(game);
		BeldelinSdkMarket.dkAppVersionUpdate(game, code -> n[0] += 1000 + code);
		BeldelinSdkMarket.dkLogout(game);
		assertFalse(BeldelinSdkMarket.dkIsLogined());
		assertEquals(1111, n[0]);
	}

	@Test
	public void lenovo() {
		BeldelinSdkMarket.lenovoInit(game, "r1", "app1", "key1", false);
		BeldelinSdkMarket.lenovoInit(game, "r1", "app1", "key1");
		BeldelinSdkMarket.lenovoLogin(game, true, true, keep);
		// Sign-in gives lenovo_lenovo_r1 and puts realm r1 into THIRD_PARTY_INFO_DATA.
		assertEquals("0 lenovo_lenovo_r1", signIn());
		assertTrue(Beldelin.THIRD_PARTY_INFO_DATA.contains("\"realm\":\"r1\""));
		assertEquals("player_lenovo_r1", BeldelinSdkMarket.lenovoGetUserName(game));
		BeldelinSdkMarket.lenovoAccountManager(game);
		SDKApi.lastParams = null;
		BeldelinSdkMarket.lenovoPurchase(game, "g1", 100, "P-1");
		Robo.settle(() -> SDKApi.lastParams != null);
		String req = SDKApi.lastParams;
		// The pay parameters must carry a numeric exorderno, the pay.notify address and a
		// signature that PayRequest accepts for key1; the SDK then cancels, which gives the toast.
		assertTrue(req, req.matches(".*exorderno=\\d+&.*") && req.contains("pay.notify") && PayRequest.isLegalSign(req, "key1"));
		assertEquals("取消支付", Robo.lastToast());
	}

	@Test
	public void signInFailures() {
		BeldelinSdkMarket.nD91Init(game, "7", "k7", false);
		// There is no settle between these logins; the single expected list shows their results in
		// call order, with -12 read as a cancel, -102 and 5 as failures, and all reported as -101.
		for (int code : new int[] { -12, -102, 5 }) {
			NdCommplatform.nextLoginCode = code;
			BeldelinSdkMarket.nD91Login(game, "7", false, keep);
		}
		BeldelinSdkMarket.dkInit(game, "a1", "k1", "s1", false);
		DkPlatform.nextLoginCode = 7;
		BeldelinSdkMarket.dkLogin(game, false, keep);
		// Lenovo "cancel" gives -100 and "timeout" gives -101; each is settled before the next.
		for (String data : new String[] { "cancel", "timeout" }) {
			PsAuthenServiceL.nextFailure = data;
			BeldelinSdkMarket.lenovoLogin(game, false, false, keep);
			Robo.settle();
		}
		assertEquals("[-101 取消登录, -101 登录失败, -101 登录失败, -101 [7][登录失败], -100 取消登录, -101 登录失败]", got.toString());
	}

	@Test
	public void lenovoPayResults() {
		LenovoSdk.init(game, "r1", "app1", "key1", "http://notify", true);
		// Each row is the pay result code, the key the reply is signed with and the expected
		// toast; 1001 signed with another key fails verification, and each case waits for its own
		// toast.
		Object[][] cases = { { 1001, "key1", "支付成功" }, { 1001, "other", "验证签名失败" }, { 1003, null, "取消支付" }, { 1002, null, "支付失败" } };
		for (Object[] c : cases) {
			SDKApi.answerNext((Integer) c[0], (String) c[1]);
			LenovoSdk.purchase(game, "g1", 100, "O-1");
			Robo.settle(() -> c[2].equals(Robo.lastToast()));
		}
	}
}

/*
 * Runs the Downjoy, Xiaomi, Qihoo 360 and CMGE sign-in and payment paths of BeldelinSdkMarket
 * against the stub platform. Results come back through a fresh listener from keep(), user() reads
 * the signed-in user id, and logged() waits for the SDK actions to appear in the log. Orders
 * placed within one test get ids from 1001 upward, which is how the expected log lines and
 * messages are built. signInRefusals sets the next failure on the SDK classes' static fields and
 * checks that no platform request is made.
 */
package com.beldelin.platform.android.gamecenter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.douwan.sdk.DouwanSDKManager;
import cn.douwan.sdk.LoginCallbackInfo;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinSdkMarket;
import com.beldelin.platform.android.gamecenter.xiaomi.XiaomiCardPayActivity;
import com.beldelin.platform.stub.PlatformStubServer;
import com.obsalia.jinjidemowang.uc.MainActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import testsupport.Robo;

@RunWith(RobolectricTestRunner.class)
public class DownjoyXiaomiQihooCmgeTest {
	private PlatformStubServer server;
	private MainActivity unity;
	/**
	 * Holds the code, message and entity of the latest sign-in; each keep() call replaces it.
	 */
	private Object[] got;

	@Before
	public void setUp() throws Exception {
		server = Robo.platform();
		unity = Robo.unity();
	}

	@After
	public void tearDown() {
		Robo.reset();
	}

	private Beldelin.RegistListener keep() {
		got = new Object[3];
		// The code is written last because the waits test got[0]; once it is set, the other two
		// are already in place.
		return (code, msg, entity) -> {
			got[1] = msg;
			got[2] = entity;
			got[0] = code;
		};
	}

	private String user() {
		Robo.settle(() -> got[0] != null);
		// A failed sign-in leaves got[2] null, so this throws a NullPointerException and fails the
		// test here.
		return ((BeldelinEntity) got[2]).getUserId();
	}

	private static void logged(String tag, String text) {
		Robo.settle(() -> ShadowLog.getLogsForTag(tag).stream().anyMatch(i -> i.msg.contains(text)));
		// Clearing after each match stops an older line from satisfying a later wait, as with
		// "member center opened", which is logged twice.
		ShadowLog.clear();
	}

	@Test
	public void downJoyV12V13V20LoginCentreAndPurchase() {
		BeldelinSdkMarket.dJoyLogin(unity, "g1", "k1", true, keep());
		// User ids join a platform prefix and the SDK's own id, here djoy_ and djg1.
		assertEquals("djoy_djg1", user());
		BeldelinSdkMarket.dJoyPurchase(unity, "g1", "s1", "m1", "mk", "P-1");
		// The arguments g1, s1 and m1 reach the SDK together with order id 1001 from the stub.
		logged("Downjoy", "pay g1 s1 m1 1001");

		BeldelinSdkMarket.downJoyLogin(unity, "m1", "a1", "1", "k1", true, keep());
		assertEquals("downjoy_dja1", user());
		BeldelinSdkMarket.downJoyUserCenter(unity);
		logged("Downjoy", "member center opened");
		BeldelinSdkMarket.downJoyPurchase(unity, "6", "gold", "P-2");
		// The amount "6" reaches the SDK as 6.0.
		logged("Downjoy", "pay 6.0 gold 1002");

		BeldelinSdkMarket.downJoyLoginV2_0(unity, "m1", "a2", "1", "k1", true, keep());
		assertEquals("downjoy_dja2", user());
		BeldelinSdkMarket.downJoyUserCenterV2_0(unity);
		logged("Downjoy", "member center opened");
		BeldelinSdkMarket.downJoyPurchaseV2_0(unity, "6", "gold", "P-3");
		logged("Downjoy", "pay 6.0 gold 1003");
	}

	@Test
	public void xiaomiLoginLogoutPurchaseAndCardPurchase() {
		BeldelinSdkMarket.xiaomiInit(unity.getApplication(), "2882", "k");
		BeldelinSdkMarket.xiaomiSetOrientation(false);
		BeldelinSdkMarket.xiaoMiLogin(unity, "2882", "k", true, keep());
		assertTrue(user().startsWith("xiaomi_"));
		int[] out = { 9 };
		// Preset to 9, so a 0 shows that the logout callback ran with success before xiaoMiLogout
		// returned.
		BeldelinSdkMarket.xiaoMiLogout((code, account) -> out[0] = code);
		assertEquals(0, out[0]);

		BeldelinSdkMarket.xiaoMiPurchase(unity, 60, "P-1");
		// The pay call carries order 1001, the same custom data Beldelin reports, and the amount
		// 60; the SDK then cancels, as the toast shows.
		logged("MiCommplatform", "pay 1001 " + Beldelin.getPurchaseCustomData() + " 60");
		assertEquals("取消购买", Robo.lastToast());

		BeldelinSdkMarket.xiaoMiCardPurchase(unity, "P-2");
		Robo.settle(() -> shadowOf(unity).peekNextStartedActivity() != null);
		Intent card = shadowOf(unity).getNextStartedActivity();
		assertEquals(XiaomiCardPayActivity.class.getName(), card.getComponent().getClassName());
		assertEquals("1002", card.getStringExtra("orderId"));
		assertEquals(Beldelin.getPurchaseCustomData(), card.getStringExtra("customData"));
		// The card activity gets order 1002 and the custom data as extras, finishes after setup,
		// and logs its own pay call.
		assertTrue(Robolectric.buildActivity(XiaomiCardPayActivity.class, card).setup().get().isFinishing());
		logged("MiCommplatform", "pay 1002 " + Beldelin.getPurchaseCustomData());
	}

	@Test
	public void qihooLoginCheckAndPurchaseWithStoredLogin() {
		// Before any Qihoo login, a purchase sends nothing to the platform.
		BeldelinSdkMarket.qihooPruchase(unity, "gold", "app", "10", true, "P-0");
		Robo.settle();
		assertTrue(server.requests.isEmpty());

		BeldelinSdkMarket.qihooLogin(unity, true, false);
		logged("Qihoo360", "login opened");
		// qihooLogin leaves an authorization code in a static field, which the check then
		// exchanges for user 360_<code>.
		String code = BeldelinSdkMarket._QIHOO_AUTHORIZATION_CODE;
		assertTrue(code.startsWith("code"));
		BeldelinSdkMarket.qihooLoginCheck(unity, "a1", code, true, keep());
		assertEquals("360_" + code, user());
		BeldelinSdkMarket.qihooPruchase(unity, "gold", "app", "10", true, "P-1");
		logged("Qihoo360", "app_order_id=1001");
		// After the purchase, both the user id and the access token hold the code value.
		assertEquals(code, BeldelinSdkMarket._QIHOO_USER_ID);
		assertEquals(code, BeldelinSdkMarket._QIHOO_ACCESS_TOKEN);
	}

	@Test
	public void cmgeLoginsCheckPurchaseFloatAndRecycle() {
		List<Message> msgs = new ArrayList<Message>();
		// Message.obtain(m) copies each message because the Looper recycles the original once the
		// callback returns.
		Handler h = new Handler(Looper.getMainLooper(), m -> msgs.add(Message.obtain(m)));
		BeldelinSdkMarket.cmgeInit(unity);
		BeldelinSdkMarket.cmgeLogin(h);
		Robo.settle(() -> msgs.size() == 1);
		// Code 20 carries the login info whose userId, timestamp and sign feed cmgeLoginCheck.
		assertEquals(20, msgs.get(0).what);
		LoginCallbackInfo info = (LoginCallbackInfo) msgs.get(0).obj;
		BeldelinSdkMarket.cmgeLoginCheck(unity, "g1", info.userId, info.timestamp, info.sign, true, keep());
		assertEquals("cmge_" + info.userId, user());
		// The other cmgeLogin overload signs in the same user.
		BeldelinSdkMarket.cmgeLogin(unity, "g1", true, keep());
		assertEquals("cmge_" + info.userId, user());

		BeldelinSdkMarket.cmgePurchase(unity, "g1", 3, "s3", 8, "r8", "P-1", h);
		Robo.settle(() -> msgs.size() == 2);
		assertEquals(30, msgs.get(1).what);
		// Code 30 carries the order id and g1, joined by three underscores.
		assertEquals("1001___g1", msgs.get(1).obj);
		BeldelinSdkMarket.cmgeShowFloatView(5, 6);
		logged("Douwan", "float view shown at 5,6");
		BeldelinSdkMarket.cmgeRecycle();
		logged("Douwan", "recycled");
	}

	@Test
	public void signInRefusals() {
		// The next login fails with the error set here; the listener gets -101 and the error in
		// each version's format, ":x:" for v13 and "[5][x]" for v2.0.
		com.downjoy.v13.net.Downjoy.nextLoginError = new com.downjoy.v13.error.DownjoyError(5, "x");
		BeldelinSdkMarket.downJoyLogin(unity, "m1", "a1", "1", "k1", true, keep());
		assertArrayEquals(new Object[] { -101, ":x:", null }, got);
		com.downjoy.Downjoy.nextLoginError = new com.downjoy.DownjoyError(5, "x");
		BeldelinSdkMarket.downJoyLoginV2_0(unity, "m1", "a1", "1", "k1", true, keep());
		assertArrayEquals(new Object[] { -101, "[5][x]", null }, got);

		// Each row is the code the Xiaomi SDK returns, then the code and the message the listener
		// gets; for example, -12 gives -103.
		Object[][] mi = { { -12, -103, "登录取消" }, { -102, -104, "登录失败" }, { -106, -102, "用户选择了使用游戏本身的登录接口" } };
		for (Object[] c : mi) {
			MiCommplatform.nextLoginCode = (Integer) c[0];
			BeldelinSdkMarket.xiaoMiLogin(unity, "1", "k", true, keep());
			assertArrayEquals(new Object[] { c[1], c[2], null }, got);
		}

		// CMGE status 3 both shows a toast and reports -101 with "[3][status 3]".
		DouwanSDKManager.nextLoginStatus = 3;
		BeldelinSdkMarket.cmgeLogin(unity, "g1", true, keep());
		Robo.settle(() -> Robo.lastToast() != null);
		assertEquals("登录失败:status 3", Robo.lastToast());
		assertArrayEquals(new Object[] { -101, "[3][status 3]", null }, got);
		// None of these refusals reaches the platform.
		assertTrue(server.requests.isEmpty());
	}
}

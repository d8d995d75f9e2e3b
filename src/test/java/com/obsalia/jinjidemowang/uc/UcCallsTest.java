package com.obsalia.jinjidemowang.uc;

import static org.junit.Assert.*;

import android.app.Dialog;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCLogLevel;

import com.beldelin.platform.android.BeldelinSdkMarket;
import com.beldelin.platform.stub.PlatformStubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import testsupport.Robo;

/** The UC calls of uc.MainActivity, as Unity makes them (the UC stand-in logs under "cn.uc.gamesdk"). */
@RunWith(RobolectricTestRunner.class)
public class UcCallsTest {
	PlatformStubServer server;
	MainActivity a;

	@Before public void setUp() throws Exception { server = Robo.platform(); a = Robo.unity(); }
	@After public void tearDown() { Robo.reset(); }

	/**
	 * Each log message ends with a newline, so the tail can be matched exactly.
	 */
	static String uc() {
		StringBuilder sb = new StringBuilder();
		for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("cn.uc.gamesdk")) sb.append(i.msg).append('\n');
		return sb.toString();
	}

	@Test public void login() throws Exception {
		a.Login("", "");
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		Robo.settle(() -> Robo.lastUnity() != null);
		assertFalse(d.isShowing());
		// Splits at the first space to drop the "Obj.Fn" handler prefix, leaving the JSON.
		JSONObject m = new JSONObject(Robo.lastUnity().split(" ", 2)[1]);
		assertEquals("Login", m.getString("method"));
		assertEquals(0, m.getInt("retCode"));
		JSONArray u = m.getJSONArray("data");
		assertEquals(6, u.length());
		assertEquals("uc_uc_YOUR_UC_GAME_ID_YOUR_UC_SERVER_ID", u.getString(0));
		assertEquals("uc", u.getString(5));
		assertTrue(server.requests.get(0).contains("platform=uc"));
	}

	@Test public void refusedLoginClosesLoadingAndAnswers() {
		MainActivity.UcCpId = MainActivity.UcGameId = MainActivity.UcServerId = "";
		try {
			a.Login("", "");
			Dialog d = ShadowDialog.getLatestDialog();
			Robo.settle(() -> Robo.lastUnity() != null);
			assertFalse(d.isShowing());
			assertTrue(Robo.lastUnity().endsWith("{\"method\":\"Login\",\"retCode\":1,\"retMsg\":\"login refused: no uid or token\"}"));
		} finally {
			MainActivity.UcCpId = "YOUR_UC_CP_ID";
			MainActivity.UcGameId = "YOUR_UC_GAME_ID";
			MainActivity.UcServerId = "YOUR_UC_SERVER_ID";
		}
	}

	@Test public void initServerCreatesFloatButton() {
		a.InitServer("7");
		assertTrue(uc().contains("float button created"));
		assertTrue(Robo.lastUnity().contains("{\"method\":\"InitServer\",\"retCode\":0"));
	}

	@Test public void purchaseCarriesPartnerOrderId() {
		Robo.login();
		a.Purchase("po-7");
		// After Robo.login, the pay custom info carries the platform user id test_u1 and the given
		// partner order id.
		assertTrue(uc().contains("pay {\"user_id\":\"test_u1\",\"server_id\":\""));
		assertTrue(uc().contains("\"partner_order_id\":\"po-7\"}"));
	}

	@Test public void centreFloatAndExit() throws Exception {
		Thread unity = new Thread(a::EnterCenter); // Unity calls from its own thread
		unity.start();
		unity.join();
		// A call from another thread is only posted. The centre opens once the main looper runs.
		assertFalse(uc().contains("centre opened"));
		Robo.settle();
		a.ShowFloatButton(true);
		a.ShowFloatButton(false);
		a.ExitSDK();
		assertTrue(uc().endsWith("centre opened\nfloat button shown at 100.0,50.0\nfloat button hidden\n"
				+ "float button destroyed\nexit\n"));
	}

	@Test public void extrasThroughMarket() {
		// The code starts at 1, so reading 0 proves the logout listener was called with OK.
		final int[] code = { 1 };
		BeldelinSdkMarket.uCSetLoglevel(UCLogLevel.DEBUG);
		BeldelinSdkMarket.uCSetLogoutNotifyListener(new UCCallbackListener<String>() {
			public void callback(int statuscode, String data) { code[0] = statuscode; }
		});
		BeldelinSdkMarket.uClogout();
		BeldelinSdkMarket.uCnotifyRoleCreated(a, "r1", "Hero", "s1");
		assertEquals(0, code[0]);
		assertTrue(uc().endsWith("log level DEBUG\nlogout\nrole created r1 Hero s1\n"));
	}
}

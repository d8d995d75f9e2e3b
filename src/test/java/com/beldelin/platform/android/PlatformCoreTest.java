/*
 * Exercises the platform core under Robolectric, with a stub platform server and the Unity-facing
 * MainActivity created before every test and Robo.reset run after it. Each test drives calls on
 * the activity or on Beldelin, then checks three things: the JSON reply sent back to Unity (read
 * through unityReply), the requests the stub recorded, and the dialogs left on screen (searched
 * with find). Several checks depend on earlier calls in the same test, such as a login or an init
 * that stores values later requests must carry.
 */
package com.beldelin.platform.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.beldelin.platform.android.gamecenter.onemobile.OneMobileSdk;
import com.beldelin.platform.stub.PlatformStubServer;
import com.google.analytics.tracking.android.EasyTracker;
import com.obsalia.jinjidemowang.uc.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Robo;

@RunWith(RobolectricTestRunner.class)
public class PlatformCoreTest {
	/**
	 * Stub platform from Robo.platform(); tests compare its url() and its requests list, in
	 * arrival order, with what the platform sent.
	 */
	private PlatformStubServer server;
	private MainActivity unity;

	@Before
	public void setUp() throws Exception {
		server = Robo.platform();
		unity = Robo.unity();
	}

	@After
	public void tearDown() {
		Robo.reset();
	}

	/**
	 * Waits until a message for Unity has been captured, then parses the text after its first
	 * space as JSON, so "X {\"retCode\":0}" yields {"retCode":0}; with no space indexOf gives -1
	 * and the whole string is parsed.
	 */
	private JSONObject unityReply() throws Exception {
		Robo.settle(() -> Robo.lastUnity() != null);
		return new JSONObject(Robo.lastUnity().substring(Robo.lastUnity().indexOf(' ') + 1));
	}

	@Test
	public void initKLSDKReadsTheAddressSettingAndAnswersUnity() throws Exception {
		// The "kr" argument is checked later as location=kr in the first request the stub records.
		unity.InitKLSDK("kr", "p2", "u2", "us2", "g2", true);
		assertEquals("{\"method\":\"InitKLSDK\",\"retCode\":0,\"retMsg\":\"\",\"data\":[]}", unityReply().toString());
		// After init, PLATFORM_URL must point at the stub server.
		assertEquals(server.url(), Beldelin.PLATFORM_URL);
		assertFalse(Beldelin.DEBUG_MODE);
		Robo.login();
		assertTrue(server.requests.get(0).contains("location=kr"));
	}

	@Test
	public void getServerListSendsOneStringAServer() throws Exception {
		unity.GetServerList();
		// Two servers arrive, each compared as the text of a four-value array.
		JSONArray data = unityReply().getJSONArray("data");
		assertEquals(2, data.length());
		assertEquals("[3,\"Alpha\",\"alpha.local\",0]", data.getString(0));
		assertEquals("[7,\"Beta\",\"beta.local\",1388534400]", data.getString(1));
		// Any dialog shown during the call must be dismissed by the time the reply reaches Unity.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void initServerAndInitAdAreKeptForLaterRequests() throws Exception {
		// The id "7" reappears later as server_id=7 on a request and in the purchase custom data.
		unity.InitServer("7");
		assertEquals(0, unityReply().getInt("retCode"));
		unity.InitAD("ad1", "utm_source=test");
		Robo.settle();
		// The second InitAD argument becomes the tracker's referrer.
		assertEquals("utm_source=test", EasyTracker.getTracker().referrer);
		Robo.login();
		Beldelin.setPartenersOrderId("P-9");
		// Custom data combines the user signed in by Robo.login(), the server id from InitServer
		// and the partner order id just set.
		assertEquals("{\"user_id\":\"test_u1\",\"server_id\":\"7\",\"partner_order_id\":\"P-9\"}", Beldelin.getPurchaseCustomData());
		String last = server.requests.get(server.requests.size() - 1);
		// Passing the request as the message shows its full text if the assertion fails.
		assertTrue(last, last.contains("server_id=7") && last.contains("ad_app_id=ad1"));
	}

	@Test
	public void oneMobileLoginPurchaseDialogAndBackQuestion() throws Exception {
		// Single-element arrays let the lambdas store results that the test reads after settling.
		BeldelinEntity[] user = new BeldelinEntity[1];
		BeldelinSdkMarket.OneMobileLogin(unity, (code, msg, entity) -> user[0] = entity);
		AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
		// The login form's view holds the name field at index 0 and the password field at index 1.
		LinearLayout fields = (LinearLayout) shadowOf(form).getView();
		((EditText) fields.getChildAt(0)).setText("alice");
		((EditText) fields.getChildAt(1)).setText("secret");
		form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Robo.settle(() -> user[0] != null);
		assertEquals("onemobile_alice", user[0].getUserId());
		BeldelinEntity[] again = new BeldelinEntity[1];
		OneMobileSdk.entrance(unity, (code, msg, entity) -> again[0] = entity);
		// With a user already signed in, entrance hands back the same entity object rather than a
		// new one.
		assertSame(user[0], again[0]);

		// Preset to 9 so that a 0 after settling proves the callback ran and reported success.
		int[] made = { 9 };
		BeldelinSdkMarket.OneMobilePurchase(unity, "P-1", (code, msg) -> made[0] = code);
		Robo.settle();
		assertEquals(0, made[0]);
		BeldeLinDialog pay = (BeldeLinDialog) ShadowDialog.getLatestDialog();
		// find walks the pay dialog's views for its WebView; the URL must be the stub's pay.page
		// action carrying the partner order id and the signed-in user id.
		String url = shadowOf(find(pay.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(server.url() + "?act=pay.page&") && url.contains("partner_order_id=P-1")
				&& url.contains("user_id=onemobile_alice"));

		// Back on the pay page asks a question using the NOTICE_LANAGE texts as title and buttons;
		// confirming with the positive button closes the page and empties the stored partner order
		// id.
		pay.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Beldelin.NOTICE_LANAGE_1, shadowOf(ask).getTitle());
		assertEquals(Beldelin.NOTICE_LANAGE_2, ask.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		assertEquals(Beldelin.NOTICE_LANAGE_3, ask.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Robo.settle();
		assertFalse(pay.isShowing());
		assertEquals("", Beldelin.PAY_PARTENERS_ORDER_ID);

		// The overload without a callback still opens the pay dialog and stores "P-2" as the
		// partner order id.
		BeldelinSdkMarket.OneMobilePurchase(unity, "P-2");
		Robo.settle();
		assertTrue(ShadowDialog.getLatestDialog() instanceof BeldeLinDialog && ShadowDialog.getLatestDialog().isShowing());
		assertEquals("P-2", Beldelin.PAY_PARTENERS_ORDER_ID);
	}

	@Test
	public void refusedLoginOrderWithoutIdAndNetworkFailure() throws Exception {
		Object[] got = new Object[3];
		// The code is stored last, so once settle sees got[0] set, the message and entity are
		// already in place.
		Beldelin.RegistListener keep = (code, msg, entity) -> {
			got[2] = entity;
			got[1] = msg;
			got[0] = code;
		};
		// This payload is refused: a non-zero code, no entity, and no user kept in
		// BELDELIN_USER_ENTITY.
		Beldelin.thirdPartyLogin(unity, "{\"appid\":\"1\"}", "uc", false, keep);
		Robo.settle(() -> got[0] != null);
		assertNotEquals(0, got[0]);
		assertNull(got[2]);
		assertNull(Beldelin.BELDELIN_USER_ENTITY);

		// A temporary platform that answers retcode 0 with empty data, so the order reply has no
		// order id; the purchase must stop at the toast and start no activity.
		HttpServer empty = Robo.platformAnswering("{\"retcode\":0,\"msg\":\"ok\",\"data\":{}}");
		Beldelin.googlePlayPurchaseV3(unity, "gold100");
		Robo.settle(() -> Robo.lastToast() != null);
		empty.stop(0);
		assertEquals("生成订单失败，请稍后再试", Robo.lastToast());
		assertNull(shadowOf(unity).getNextStartedActivity());

		got[0] = null;
		// This call ends in a network error: code -1, the shown message and no entity.
		Beldelin.thirdPartyLogin(unity, "{\"uid\":\"1\"}", "uc", false, keep);
		Robo.settle(() -> got[0] != null);
		assertEquals(-1, got[0]);
		assertEquals("Network error.Please try again", got[1]);
		assertNull(got[2]);
	}

	/**
	 * Depth-first, parent before children, returning the first view of the type or null; the root
	 * itself counts, so find(webView, WebView.class) returns webView.
	 */
	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}

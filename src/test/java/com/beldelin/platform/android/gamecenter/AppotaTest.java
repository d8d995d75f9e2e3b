/*
 * Checks the Appota login, top-up and purchase entry points of BeldelinSdkMarket against the stub
 * platform. Calls that hand off to AppotaActivity are completed by runStarted, which builds the
 * started intent as Android would. Results land in got through the shared handler as "code rest"
 * strings, and the stub's requests and orders show what reached the platform.
 */
package com.beldelin.platform.android.gamecenter;

import static com.beldelin.platform.android.BeldelinSdkMarket.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.gamecenter.appota.AppotaActivity;
import com.beldelin.platform.android.gamecenter.appota.AppotaHandler;
import com.sun.net.httpserver.HttpServer;
import java.util.*;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.beldelin.platform.stub.PlatformStubServer;
import testsupport.Robo;

@RunWith(RobolectricTestRunner.class)
public class AppotaTest {
	final Activity a = Robolectric.setupActivity(Activity.class);
	/**
	 * Synchronized, so adds from the handler and reads by the test go through one lock.
	 */
	final List<String> got = Collections.synchronizedList(new ArrayList<>());
	final AppotaHandler h = new AppotaHandler() {
		public void onLoginComplete(int code, String msg, BeldelinEntity user) {
			got.add(code + " " + (user != null));
		}

		public void onPaymentComplete(String action, int code, String msg) {
			got.add(code + " " + msg);
		}
	};

	@After
	public void tearDown() {
		Robo.reset();
	}

	/** runs the AppotaActivity the call started, as Android would */
	void runStarted() {
		Robo.settle(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent i = shadowOf(a).getNextStartedActivity();
		// After setup the activity must already be finishing, having handed its result back.
		assertTrue(Robolectric.buildActivity(AppotaActivity.class, i).setup().get().isFinishing());
	}

	@Test
	public void login() {
		PlatformStubServer server = Robo.platform();
		AppotaLogin(a, "app1", true, h);
		runStarted();
		Robo.settle(() -> !got.isEmpty());
		assertEquals(List.of("0 true"), got);
		assertTrue(server.requests.toString(), server.requests.toString().contains("platform=appota"));
	}

	@Test
	public void topups() {
		PlatformStubServer server = Robo.platform();
		// Each top-up result reads "1 topup<Kind> <payment interface> null", with no order id.
		String n = " " + Beldelin.APPOTA_PAYMENT_INTERFACE + " null";
		// Only this call passes h, yet all four top-up results reach it.
		AppotaSmsBuyTYM(a, h);
		AppotaCardBuyTYM(a);
		runStarted();
		AppotaBankBuyTYM(a);
		runStarted();
		AppotaPaypalBuyTYM(a, "p1");
		runStarted();
		assertEquals(List.of("1 topupSMS" + n, "1 topupCard" + n, "1 topupBank" + n, "1 topupPaypal" + n), got);
		assertTrue(server.orders.isEmpty());
	}

	@Test
	public void purchases() {
		PlatformStubServer server = Robo.platform();
		Robo.login();
		AppotaSmsPurchase(a, "p1", h);
		// The wait here is on the first result rather than on a started activity.
		Robo.settle(() -> got.size() == 1);
		AppotaCardPurchase(a, "p2", h);
		runStarted();
		AppotaBankPurchase(a, "p3", h);
		runStarted();
		AppotaPaypalPurchase(a, "p4", h);
		runStarted();
		// \Q and \E quote the interface text so its dots and other regex characters match
		// literally; \d+ matches the order id.
		String n = " \\Q" + Beldelin.APPOTA_PAYMENT_INTERFACE + "\\E \\d+";
		for (String s : List.of("SMS", "Card", "Bank", "Paypal")) {
			assertTrue(got.toString(), got.remove(0).matches("1 inApp" + s + n));
		}
		assertEquals(List.of("appota", "appota", "appota", "appota"), server.orders);
	}

	@Test
	public void orderWithoutOrderId() throws Exception {
		// This platform answers success with empty data, so the order has no id and the purchase
		// ends with the network-error toast while the handler gets nothing; finally stops the
		// server even if an assertion fails.
		HttpServer s = Robo.platformAnswering("{\"retcode\":0,\"data\":{}}");
		try {
			AppotaSmsPurchase(a, "p1", h);
			Robo.settle(() -> "Network error.Please try again".equals(Robo.lastToast()));
			assertTrue(got.isEmpty());
		} finally {
			s.stop(0);
		}
	}
}

/*
 * Robolectric tests of Beldelin's Google Play market-billing purchase, run against the platform
 * stub server. Each test starts the stub server, which also points Beldelin at it and inits it,
 * builds the Unity main activity and logs in. Teardown stops the server and clears the shared
 * static state. installGooglePlay makes the billing action resolve to, and bind to, the given
 * service. buy drives one purchase and waits for the partner order id to be emptied. verifies
 * counts the platform's verify requests, and the v3 test uses it too.
 */
package com.beldelin.platform.android.googleplay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import com.android.vending.billing.MarketBillingService;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.stub.PlatformStubServer;
import com.obsalia.jinjidemowang.uc.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Robo;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayIAPTest {
	private PlatformStubServer server;
	private MainActivity unity;

	@Before
	public void setUp() throws Exception {
		server = Robo.platform();
		unity = Robo.unity();
		Robo.login();
	}

	@After
	public void tearDown() {
		Robo.reset();
	}

	/** plays the device's part: Google Play installed, its billing service (action) bound to the stand-in */
	public static void installGooglePlay(String action, Service service) {
		Intent intent = new Intent(action).setPackage("com.android.vending");
		ResolveInfo info = new ResolveInfo();
		info.serviceInfo = new ServiceInfo();
		info.serviceInfo.packageName = "com.android.vending";
		info.serviceInfo.name = service.getClass().getName();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name), service.onBind(intent));
	}

	/**
	 * Counts the requests whose path begins with googleplay.verify. For example, one paid purchase
	 * and then one refused purchase gives 2.
	 */
	public static long verifies(PlatformStubServer server) {
		return server.requests.stream().filter(r -> r.startsWith("googleplay.verify")).count();
	}

	private void buy(String signature) {
		installGooglePlay(Consts.MARKET_BILLING_SERVICE_ACTION, Robolectric.setupService(MarketBillingService.class));
		MarketBillingService.pay(signature);
		// A non-empty partner order id lets the wait below notice the moment the flow empties it.
		Beldelin.setPartenersOrderId("P-1");
		Beldelin.googlePlayPurchase(unity, "gold100");
		Robo.settle(() -> "".equals(Beldelin.PAY_PARTENERS_ORDER_ID));
		// Extra idle passes run any work the flow posted after emptying the id.
		Robo.settle();
	}

	@Test
	public void unpaidPurchaseIsClosedAndTheServiceUnbound() {
		buy(null);
		// Exactly one order was opened, for the googleplay platform, even though nothing was paid.
		assertEquals("[googleplay]", server.orders.toString());
		assertNull(ResponseHandler.sPurchaseObserver);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().contains(GooglePlayIAP.mBillingService));
		// Nothing was paid, so no verify request may go out.
		assertEquals(0, verifies(server));
	}

	@Test
	public void paidPurchaseIsReportedAndARefusedOneSentAgainOnInit() {
		buy("sig");
		assertEquals("Pay Success", Robo.lastToast());
		assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("googleplay.verify") && r.contains("goods_id=gold100___1001")));
		buy(""); // an unsigned receipt: the platform refuses it, it is kept
		assertEquals(2, verifies(server));
		// Calling init again resends the refused receipt that was kept, which raises the verify
		// count from 2 to 3.
		Beldelin.init(RuntimeEnvironment.getApplication(), "cn", "p1", "u1", "us1", "g1", true);
		Robo.settle(() -> verifies(server) == 3);
	}

	@Test
	public void withoutGooglePlayItCannotConnect() {
		// No billing service was installed, so nothing resolves and only the connection toast
		// appears.
		Beldelin.googlePlayPurchase(unity, "gold100");
		Robo.settle(() -> Robo.lastToast() != null);
		assertTrue(Robo.lastToast().startsWith("This app cannot connect to Market."));
	}
}

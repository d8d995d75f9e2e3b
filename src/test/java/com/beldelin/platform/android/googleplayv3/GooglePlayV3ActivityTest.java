package com.beldelin.platform.android.googleplayv3;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.android.vending.billing.InAppBillingService;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.googleplay.GooglePlayIAPTest;
import com.beldelin.platform.stub.PlatformStubServer;
import com.obsalia.jinjidemowang.uc.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import testsupport.Robo;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayV3ActivityTest {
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

	/**
	 * Waits until the Unity activity has started something, then builds GooglePlayV3Activity from
	 * exactly that intent. Robo.settle then lets the billing setup finish.
	 */
	private GooglePlayV3Activity start() {
		Beldelin.setPartenersOrderId("P-1");
		Beldelin.googlePlayPurchaseV3(unity, "gold100");
		Robo.settle(() -> shadowOf(unity).peekNextStartedActivity() != null);
		GooglePlayV3Activity act = Robolectric.buildActivity(GooglePlayV3Activity.class,
				shadowOf(unity).getNextStartedActivity()).setup().get();
		Robo.settle();
		return act;
	}

	/** the device's part: Google Play's purchase screen opens and answers */
	private void buy(String signature) {
		GooglePlayIAPTest.installGooglePlay("com.android.vending.billing.InAppBillingService.BIND",
				Robolectric.setupService(InAppBillingService.class));
		InAppBillingService.pay(signature);
		GooglePlayV3Activity act = start();
		// The purchase screen is started from the application, not from the activity, and it
		// carries "1001" as the developer payload.
		Intent screen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("1001", screen.getStringExtra("developerPayload"));
		act.onActivityResult(GooglePlayV3Activity.RC_REQUEST, InAppBillingService.screenResultCode, InAppBillingService.screenResult);
		Robo.settle();
	}

	/**
	 * Returns "" when no dialog has been shown, so the startsWith and equals checks fail instead
	 * of throwing.
	 */
	private static String alert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
	}

	@Test
	public void unpaidPurchaseShowsTheError() {
		buy(null);
		assertTrue(alert(), alert().startsWith("Error purchasing: IabResult: User canceled."));
		assertEquals(0, GooglePlayIAPTest.verifies(server));
	}

	@Test
	public void paidPurchaseIsConsumedReportedAndClosed() {
		buy("sig");
		Robo.settle(() -> alert().equals("Pay Success"));
		assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("googleplay.verify") && r.contains("goods_id=gold100___1001")));
		// A paid purchase empties the partner order id.
		assertEquals("", Beldelin.PAY_PARTENERS_ORDER_ID);
	}

	@Test
	public void withoutGooglePlaySetupFails() {
		// Nothing was installed, so billing setup itself fails.
		start();
		assertTrue(alert(), alert().startsWith("Problem setting up in-app billing"));
	}
}

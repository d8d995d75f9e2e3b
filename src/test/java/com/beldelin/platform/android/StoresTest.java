/*
 * Opens the payment page as a game would and calls its JavaScript bridge once for each store
 * choice. The test checks that every choice closes the dialog, books an order with the stub
 * platform and starts that store's payment. page() leaves the new dialog in a field that paid()
 * then inspects, so the two are always used as a pair. StorePay.started is static, so tearDown
 * clears it for the next test.
 */
package com.beldelin.platform.android;

import static org.junit.Assert.*;

import android.app.Activity;

import com.beldelin.platform.stub.PlatformStubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import store.StorePay;
import testsupport.Robo;

/** The payment page's T store, T store V13, Taiwan Mobile, KT, PayPal and Amazon choices. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {
	private BeldeLinDialog dialog;
	private PlatformStubServer server;

	@After
	public void tearDown() {
		Robo.reset();
		StorePay.started.clear();
	}

	/** the payment page as a game opens it, and its js2java bridge */
	private BeldeLinDialog.JavaScriptInterface page() {
		// Uses a fresh activity on every call; the purchase callback ignores its result.
		Beldelin.purchase(Robolectric.buildActivity(Activity.class).setup().get(), "po1", (code, msg) -> {});
		dialog = (BeldeLinDialog) ShadowDialog.getLatestDialog();
		// JavaScriptInterface is an inner class, so it is created through this dialog instance.
		return dialog.new JavaScriptInterface();
	}

	/** dialog closed, order n under the store's key, its payment started with it, closed unpaid */
	private void paid(int n, String store, String payment) {
		assertFalse(dialog.isShowing());
		Robo.settle(() -> StorePay.started.size() == n);
		// For paid(1, "T store", "tstore app1 g1"): the stub's first order is "tstore", the
		// started payment is "tstore app1 g1 1001", and the log must hold "purchaseClose : T store
		// onResult:1_cancelled".
		assertEquals(payment.split(" ")[0], server.orders.get(n - 1));
		assertEquals(payment + " " + (1000 + n), StorePay.started.get(n - 1));
		String close = "purchaseClose : " + store + " onResult:1_cancelled";
		assertTrue(ShadowLog.getLogsForTag(Beldelin.class.getName()).stream().anyMatch(l -> l.msg.equals(close)));
	}

	@Test
	public void eachStoreChoiceOrdersPaysAndCloses() throws Exception {
		server = Robo.platform();
		Robo.login();
		page().beldelinTStore("app1", "g1");
		paid(1, "T store", "tstore app1 g1");
		page().beldelinTStoreV13("app1", "g1");
		paid(2, "T store V13", "tstore13 app1 g1");
		page().beldelinTaiWanMobile("g1");
		paid(3, "Taiwan Mobile", "twmobile g1");
		page().beldelinKT("app1", "g1");
		paid(4, "KT", "kt app1 g1");
		page().beldelinPayPal("gold", "1.00");
		paid(5, "PayPal", "paypal gold 1.00");
		page().beldelinAmazon("g1");
		paid(6, "Amazon", "amazon g1");
	}

	@Test
	public void refusedOrderShowsThePlatformMessage() throws Exception {
		server = Robo.platform();
		page().beldelinKT("app1", "g1");
		// Without Robo.login() the platform refuses the order and its message is toasted; nothing
		// is ordered or started.
		Robo.settle(() -> "not logged in".equals(Robo.lastToast()));
		assertTrue(server.orders.isEmpty() && StorePay.started.isEmpty());
	}
}

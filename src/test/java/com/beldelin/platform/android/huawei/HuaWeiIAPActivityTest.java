/*
 * Robolectric test of the Huawei purchase. Beldelin opens a huawei order on the stub server and
 * starts HuaWeiIAPActivity. That activity signs the payment parameters with the given RSA key and
 * starts HuaweiPayActivity for a result. When the result comes back, it finishes and empties the
 * partner order id.
 */
package com.beldelin.platform.android.huawei;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.stub.PlatformStubServer;
import com.huawei.cloudplus.pay.HuaweiPayActivity;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Robo;

@RunWith(RobolectricTestRunner.class)
public class HuaWeiIAPActivityTest {
	@After
	public void tearDown() {
		Robo.reset();
	}

	@Test
	public void purchaseSignsStartsHuaweiPayAndClosesOnResult() throws Exception {
		// A fresh key pair each run. Its private key is passed Base64-encoded with flag 2,
		// NO_WRAP.
		KeyPair key = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		PlatformStubServer server = Robo.platform();
		Robo.login();
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		Beldelin.setPartenersOrderId("p9");
		Beldelin.huaWeiPurchase(a, "u", Base64.encodeToString(key.getPrivate().getEncoded(), 2), "ENV_TEST", "6.00",
				"gem", "d");
		Robo.settle(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertTrue(server.orders.contains("huawei"));
		Activity hw = Robolectric.buildActivity(HuaWeiIAPActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();

		Intent pay = shadowOf(hw).getNextStartedActivityForResult().intent;
		assertEquals(HuaweiPayActivity.class.getName(), pay.getComponent().getClassName());
		// The signed text is the parameters in key order, joined with &, built from the arguments
		// above: amount 6.00, productDesc d, productName gem, the generated requestId and userName
		// u. The signature is SHA256 with RSA, and the test checks it with the public key.
		Signature s = Signature.getInstance("SHA256WithRSA");
		s.initVerify(key.getPublic());
		s.update(("amount=6.00&productDesc=d&productName=gem&requestId=" + pay.getStringExtra("requestId")
				+ "&userName=u").getBytes("UTF-8"));
		assertTrue(s.verify(Base64.decode(pay.getStringExtra("sign"), 0)));

		Activity huawei = Robolectric.buildActivity(HuaweiPayActivity.class, pay).setup().get();
		shadowOf(hw).receiveResult(pay, shadowOf(huawei).getResultCode(), shadowOf(huawei).getResultIntent());
		assertTrue(hw.isFinishing());
		assertTrue(Beldelin.getPurchaseCustomData().contains("partner_order_id\":\"\""));
	}
}

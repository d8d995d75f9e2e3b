/*
 * Drives AlipayApi.toPay through the wallet plug-in's service, first with no plug-in installed and
 * then with one bound through Robolectric. It checks the partner-id check, the signature the order
 * carries and how the wallet's reply is judged. Two RSA key pairs play the shop and the wallet:
 * init passes the shop's private key and the wallet's public key. Setting WalletService.payingKey
 * per case changes which message pay() reads back.
 */
package com.beldelin.platform.android.alipay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.util.Base64;

import com.alipay.wallet.IWalletPay;
import com.alipay.wallet.WalletService;
import com.beldelin.platform.android.Beldelin;

import java.net.URLDecoder;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import testsupport.Robo;

@RunWith(RobolectricTestRunner.class)
public class AlipayApiTest {
	Activity a = Robolectric.buildActivity(Activity.class).setup().get();
	KeyPair shop, wallet;

	@After
	public void tearDown() {
		// payingKey is static, so it is cleared for later tests.
		WalletService.payingKey = null;
		Robo.reset();
	}

	static String b64(Key key) {
		// Flag 2 is Base64.NO_WRAP, which keeps the encoded key on one line.
		return Base64.encodeToString(key.getEncoded(), 2);
	}

	void init(String partner) {
		AlipayApi.alipayInit(a, partner, "s@b.cn", b64(shop.getPrivate()), b64(wallet.getPublic()));
	}

	String pay() {
		// Resetting first makes the dialog read below the one this call shows; the wait skips the
		// progress dialog and stops at the first other alert.
		ShadowAlertDialog.reset();
		new AlipayApi(a).toPay("7", "gem", "6.00", Beldelin.ALIPAY_PAYMENT_INTERFACE);
		Robo.settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void toPayPaysThroughThePlugInAndChecksTheResult() throws Exception {
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		shop = g.generateKeyPair();
		wallet = g.generateKeyPair();
		Robo.platform();
		init("2088");
		new AlipayApi(a).toPay("7", "gem", "6.00", "");
		Robo.settle();
		// With no plug-in package installed, no service gets bound.
		assertTrue(shadowOf(a.getApplication()).getBoundServiceConnections().isEmpty());

		// the device: the wallet's plug-in installed
		PackageInfo plugIn = new PackageInfo();
		plugIn.packageName = IWalletPay.PACKAGE;
		shadowOf(a.getPackageManager()).installPackage(plugIn);
		shadowOf(a.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(plugIn.packageName, WalletService.class.getName()),
				Robolectric.setupService(WalletService.class).onBind(null));
		// An empty partner id is rejected with a toast before any payment.
		init("");
		new AlipayApi(a).toPay("7", "gem", "6.00", "");
		Robo.settle();
		assertEquals("配置错误", Robo.lastToast());

		init("2088");
		assertEquals("支付失败。", pay());
		WalletService.payingKey = wallet.getPrivate();
		assertEquals("支付成功。", pay());
		// The order text ends in &sign="..."&sign_type. Everything before &sign= is what the shop
		// key signed, and the quoted sign value is URL-decoded and then Base64-decoded before it
		// is verified with the shop's public key.
		String order = WalletService.lastOrder;
		assertTrue(order.contains("notify_url=\"" + Beldelin.ALIPAY_PAYMENT_INTERFACE + "\""));
		Signature s = Signature.getInstance("SHA1WithRSA");
		s.initVerify(shop.getPublic());
		s.update(order.substring(0, order.indexOf("&sign=")).getBytes("UTF-8"));
		String sign = order.substring(order.indexOf("&sign=\"") + 7, order.indexOf("\"&sign_type"));
		assertTrue(s.verify(Base64.decode(URLDecoder.decode(sign, "UTF-8"), 0)));
		// A reply signed with the shop's key instead of the wallet's gets the third message.
		WalletService.payingKey = shop.getPrivate();
		assertEquals("您的订单信息已被非法篡改。", pay());
	}
}

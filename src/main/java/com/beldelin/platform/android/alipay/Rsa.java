/*
 * Signs order strings with the merchant's PKCS8 key and verifies returned results with the
 * wallet's X.509 public key, both as SHA1WithRSA over the UTF-8 bytes. Neither method throws: any
 * exception is logged, then sign returns null and doCheck returns false.
 */
package com.beldelin.platform.android.alipay;

import android.util.Base64;

import com.beldelin.platform.android.BeldelinUtil;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * RSA 签名与验签（sign_type="RSA"：SHA1WithRSA，Base64）
 */
public class Rsa {
	static String TAG = "Rsa";
	static final String ALGORITHM = "SHA1WithRSA";

	/** 用商户私钥（PKCS8，Base64）签名，失败时返回 null */
	public static String sign(String content, String privateKey) {
		try {
			Signature signature = Signature.getInstance(ALGORITHM);
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT))));
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP leaves no line breaks in the Base64 text, unlike DEFAULT, which wraps long
			// output.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			BeldelinUtil.logd(TAG, "sign failed: " + e);
			return null;
		}
	}

	/** 用公钥（X.509，Base64）验证签名 */
	static boolean doCheck(String content, String sign, String publicKey) {
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
			Signature signature = Signature.getInstance(ALGORITHM);
			signature.initVerify(key);
			signature.update(content.getBytes("UTF-8"));
			// A malformed Base64 signature makes decode throw IllegalArgumentException, which the
			// catch below turns into false, the same as a signature that does not match.
			return signature.verify(Base64.decode(sign, Base64.DEFAULT));
		} catch (Exception e) {
			BeldelinUtil.logd(TAG, "check failed: " + e);
			return false;
		}
	}
}

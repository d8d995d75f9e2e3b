/*
 * Holds the merchant ids and both keys in static fields, so every signer and result checker in the
 * process shares one configuration.
 */
package com.beldelin.platform.android.alipay;

/**
 * 支付宝合作商户配置，由 AlipayApi.alipayInit 设置
 */
public class PartnerConfig {
	// 合作商户ID（partner）与收款支付宝账号（seller）
	public static String PARTNER = "";
	public static String SELLER = "";
	// 商户私钥（PKCS8，Base64）
	public static String RSA_PRIVATE = "";
	// 支付宝公钥（X.509，Base64），用于验证支付结果的签名
	public static String RSA_ALIPAY_PUBLIC = "";
}

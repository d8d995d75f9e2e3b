/*
 * Parses the purchase JSON once and keeps the raw string and signature for verification.
 */
package com.beldelin.platform.android.googleplayv3;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一笔 Google Play 购买：计费服务给的购买数据（JSON，即被签名的数据）与签名
 */
public class Purchase {
	private final String mOriginalJson;
	private final String mSignature;
	private final String mSku;
	private final String mDeveloperPayload;
	private final String mToken;

	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		// Parsed first, so malformed JSON throws before any field is set.
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		mOriginalJson = jsonPurchaseInfo;
		mSignature = signature;
		// optString gives an empty string when the key is absent.
		mSku = o.optString("productId");
		mDeveloperPayload = o.optString("developerPayload");
		// Falls back from "token" to "purchaseToken", and to an empty string if both are missing.
		mToken = o.optString("token", o.optString("purchaseToken"));
	}

	public String getSku() {
		return mSku;
	}

	public String getOriginalJson() {
		return mOriginalJson;
	}

	public String getSignature() {
		return mSignature;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}

	String getToken() {
		return mToken;
	}

	@Override
	public String toString() {
		return "PurchaseInfo:" + mOriginalJson;
	}
}

/*
 * Constants for the version 2 Google Play billing service: the package and bind action used to
 * reach it, the broadcast actions and extras it sends back, and the key names for request and
 * reply bundles. The two enums turn the integer codes in replies into typed values. Unknown codes
 * fall back to a fixed constant rather than failing.
 */
package com.beldelin.platform.android.googleplay;

/**
 * Google Play v2 计费服务的常量：应答码、购买状态、请求与应答的键名、广播 action
 */
public class Consts {
	/** 计费服务的应答码（RESPONSE_CODE）；不认识的应答码当作 RESULT_ERROR */
	public enum ResponseCode {
		/**
		 * The codes are not contiguous, so a lookup for 2, 3 or 4 finds no constant and yields
		 * RESULT_ERROR.
		 */
		RESULT_OK(0), RESULT_USER_CANCELED(1), RESULT_DEVELOPER_ERROR(5), RESULT_ERROR(6);

		private final int mCode;

		ResponseCode(int code) {
			mCode = code;
		}

		/**
		 * Overloads the generated valueOf(String) with an int lookup that makes a linear scan over
		 * the four constants.
		 */
		public static ResponseCode valueOf(int code) {
			for (ResponseCode responseCode : values()) {
				if (responseCode.mCode == code) {
					return responseCode;
				}
			}
			return RESULT_ERROR;
		}
	}

	/** 订单的购买状态（signed data 中的 purchaseState） */
	public enum PurchaseState {
		/**
		 * valueOf maps by ordinal, so this declaration order is the mapping: 0 is PURCHASED, 1 is
		 * CANCELED and 2 is REFUNDED. Reordering the constants changes how every state is read.
		 */
		PURCHASED, CANCELED, REFUNDED;

		public static PurchaseState valueOf(int index) {
			PurchaseState[] values = values();
			// Any index outside 0..2, such as -1 or 5, becomes CANCELED instead of throwing.
			return index >= 0 && index < values.length ? values[index] : CANCELED;
		}
	}

	public static final String MARKET_PACKAGE = "com.android.vending";
	public static final String MARKET_BILLING_SERVICE_ACTION = "com.android.vending.billing.MarketBillingService.BIND";

	// 计费服务发给应用的广播
	public static final String ACTION_NOTIFY = "com.android.vending.billing.IN_APP_NOTIFY";
	public static final String ACTION_RESPONSE_CODE = "com.android.vending.billing.RESPONSE_CODE";
	public static final String ACTION_PURCHASE_STATE_CHANGED = "com.android.vending.billing.PURCHASE_STATE_CHANGED";
	public static final String NOTIFICATION_ID = "notification_id";
	public static final String INAPP_SIGNED_DATA = "inapp_signed_data";
	public static final String INAPP_SIGNATURE = "inapp_signature";
	public static final String INAPP_REQUEST_ID = "request_id";
	public static final String INAPP_RESPONSE_CODE = "response_code";

	// sendBillingRequest 的请求键名
	public static final String BILLING_REQUEST_METHOD = "BILLING_REQUEST";
	public static final String BILLING_REQUEST_API_VERSION = "API_VERSION";
	public static final String BILLING_REQUEST_PACKAGE_NAME = "PACKAGE_NAME";
	public static final String BILLING_REQUEST_ITEM_ID = "ITEM_ID";
	public static final String BILLING_REQUEST_ITEM_TYPE = "ITEM_TYPE";
	public static final String BILLING_REQUEST_DEVELOPER_PAYLOAD = "DEVELOPER_PAYLOAD";
	public static final String BILLING_REQUEST_NOTIFY_IDS = "NOTIFY_IDS";
	public static final String BILLING_REQUEST_NONCE = "NONCE";

	// sendBillingRequest 的应答键名
	public static final String BILLING_RESPONSE_RESPONSE_CODE = "RESPONSE_CODE";
	public static final String BILLING_RESPONSE_PURCHASE_INTENT = "PURCHASE_INTENT";
	public static final String BILLING_RESPONSE_REQUEST_ID = "REQUEST_ID";
}

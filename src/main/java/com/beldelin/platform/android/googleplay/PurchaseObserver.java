package com.beldelin.platform.android.googleplay;

/**
 * 接收 Google Play v2 计费服务应答的观察者，由 ResponseHandler 注册并在 UI 线程中回调
 */
public abstract class PurchaseObserver {
	/** CHECK_BILLING_SUPPORTED 的应答 */
	public abstract void onBillingSupported(boolean supported, String type);

	/** 订单状态改变（PURCHASE_STATE_CHANGED 中的每个订单） */
	public abstract void onPurchaseStateChange(String signedData, String signature, Consts.PurchaseState purchaseState,
			String itemId, String orderId, int quantity, long purchaseTime, String developerPayload);

	/** REQUEST_PURCHASE 的应答码 */
	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request, Consts.ResponseCode responseCode);

	/** RESTORE_TRANSACTIONS 的应答码 */
	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
			Consts.ResponseCode responseCode);
}

/*
 * Holds one PurchaseObserver in a static field and forwards each billing reply to it. register
 * replaces whatever observer was there, and a reply that arrives with no observer set is dropped
 * silently.
 */
package com.beldelin.platform.android.googleplay;

/**
 * 把 BillingService 收到的应答分发给已注册的 PurchaseObserver（未注册时丢弃）
 */
public class ResponseHandler {
	static PurchaseObserver sPurchaseObserver;

	public static synchronized void register(PurchaseObserver observer) {
		sPurchaseObserver = observer;
	}

	public static synchronized void unregister(PurchaseObserver observer) {
		// The identity check means a late unregister from an old observer leaves a newer
		// registration in place.
		if (sPurchaseObserver == observer) {
			sPurchaseObserver = null;
		}
	}

	static void checkBillingSupportedResponse(boolean supported, String type) {
		// The field is read once into a local, so an unregister between the null check and the
		// call cannot turn it into null.
		PurchaseObserver observer = sPurchaseObserver;
		if (observer != null) {
			observer.onBillingSupported(supported, type);
		}
	}

	static void responseCodeReceived(BillingService.RequestPurchase request, Consts.ResponseCode responseCode) {
		PurchaseObserver observer = sPurchaseObserver;
		if (observer != null) {
			observer.onRequestPurchaseResponse(request, responseCode);
		}
	}

	static void purchaseResponse(String signedData, String signature, Consts.PurchaseState purchaseState,
			String itemId, String orderId, long purchaseTime, String developerPayload) {
		PurchaseObserver observer = sPurchaseObserver;
		if (observer != null) {
			// The quantity argument is always 1 here.
			observer.onPurchaseStateChange(signedData, signature, purchaseState, itemId, orderId, 1, purchaseTime,
					developerPayload);
		}
	}
}

/*
 * Runs a single in-app purchase through the Market billing service and reports a bought item to
 * the Beldelin platform. purchase() builds a new observer and billing service, stores them and the
 * context and order id in static fields, registers the observer, checks that billing is supported
 * and sends the purchase request. Later callbacks on the observer read those same static fields.
 * Each of the two paths ends by unregistering the observer, unbinding the service and calling
 * Beldelin.purchaseClose: a request response other than RESULT_OK ends it, and so does a state
 * change once its report to Beldelin finishes.
 */
package com.beldelin.platform.android.googleplay;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.util.Log;
import android.widget.Toast;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;

public class GooglePlayIAP
{

    private static final String TAG = "com.beldelin.platform.android.googleplay.GooglePlayIAP";

    /**
     * Every call to purchase replaces these static fields, so the observer callbacks and
     * startIntentSender always work with whatever the latest call stored.
     */
    static Context mContext;
    static BillingService mBillingService;
    static MyPurchaseObserver mMyPurchaseObserver;

    /**
     * The Market billing service is unavailable at this time.
     */
    private static final String MSG_BILLING_NOT_SUPPORTED = "The Market billing service is not available at this time.";
    /**
     * The Market billing service on this device does not support subscriptions
     * at this time.
     */
    private static final String MSG_SUB_NOT_SUPPORTED = "The Market billing service on this device does not support subscriptions at this time.";
    /**
     * This app cannot connect to the Market application.
     */
    private static final String MSG_CANNOT_CONNECT = "This app cannot connect to Market. Your version of Market may be out of date.";
    /**
     * This stays empty until purchase runs, and it is joined to the item id with "___" in reports;
     * for example, item "gem_10" with order "A1" gives "gem_10___A1".
     */
    static String beldelinOrderId = "";

    /**
     * A true result only means that neither check reported failure. The real outcome arrives later
     * through MyPurchaseObserver.
     */
    public static boolean purchase(Context context, String productId, String orderId) {
        mMyPurchaseObserver = new MyPurchaseObserver();
        mBillingService = new BillingService();
        mBillingService.setContext(context);

        mContext = context;

        GooglePlayIAP.beldelinOrderId = orderId;

        // The observer is registered before either billing request is sent, so it is in place for
        // their responses.
        ResponseHandler.register(mMyPurchaseObserver);

        boolean success = true;
        // Check if billing is supported.
        if (!mBillingService.checkBillingSupported()) {
            ShowToast(context, MSG_CANNOT_CONNECT);
            success = false;
        } else {
            Log.d(TAG, "buying: " + productId);
            if (!mBillingService.requestPurchase(productId, "inapp", null)) {
                ShowToast(context, MSG_BILLING_NOT_SUPPORTED);
                success = false;
            }
        }
        return success;
    }

    public static void startIntentSender(IntentSender intentSender, Intent intent) {
        try {

            // mContext is the context from the latest purchase call; if purchase has never run it
            // is null, and the NullPointerException is caught and logged. The three zeros leave
            // the intent flags unchanged.
            mContext.startIntentSender(intentSender, intent, 0, 0, 0);

        }
        catch (Exception e) {
            Log.e(TAG, "error starting activity", e);
        }
    }

    public static void ShowToast(Context context, String msg) {
        BeldelinToastUtil.showMessage(context, msg); // 平台应答在工作线程中回调
    }

    /**
     * Has no state of its own; it uses the outer class's static context, service, observer and
     * order id.
     */
    static class MyPurchaseObserver extends PurchaseObserver
    {
        public MyPurchaseObserver() {
        }

        @Override
        public void onBillingSupported(boolean supported, String type) {
            Log.i(TAG, "supported: " + supported);
            // Trace of the cases: "inapp" shows a toast only when it is not supported; "subs"
            // never shows a toast; any other non-null type shows the subscription message even
            // when supported is true; a null type shows the billing message only when it is not
            // supported.
            if (type != null) {
                if (type.equals("inapp")) {
                    if (!supported) {
                        ShowToast(mContext, MSG_BILLING_NOT_SUPPORTED);
                    }
                }
                else if (!type.equals("subs")) {
                    ShowToast(mContext, MSG_SUB_NOT_SUPPORTED);
                }
            }
            else if (!supported) {
                ShowToast(mContext, MSG_BILLING_NOT_SUPPORTED);
            }
        }

        @Override
        public void onPurchaseStateChange(final String signedData, final String signature,
                                          Consts.PurchaseState purchaseState, final String itemId,
                                          final String orderId, int quantity,
                                          long purchaseTime, final String developerPayload) {
            Log.i(TAG, "onPurchaseStateChange() itemId: " + itemId + " " + purchaseState);

            // When the item is PURCHASED, teardown is put off until Beldelin answers, so the
            // service stays bound during the report; any other state tears down at once.
            if (purchaseState == Consts.PurchaseState.PURCHASED) {
                Log.i(TAG, itemId + ", signature:" + signature);
                Log.i(TAG, "googlePlayPurchasePlatForm execute");
                // The goods id is built from itemId and the stored beldelinOrderId, not from the
                // orderId parameter.
                Beldelin.googlePlayPurchasePlatForm(signedData
                        , signature, itemId
                        + "___" + beldelinOrderId, Beldelin.PAY_PARTENERS_ORDER_ID, new Beldelin.PurchaseListener()
                {
                    @Override
                    public void onComplete(int responseCode, String msg) {
                        if (responseCode == 0) {
                            Log.i(TAG, "Beldelin Google Play Pay Success.");
                            ShowToast(mContext, "Pay Success");
                        }
                        else {
                            // A failed report is saved with the same four arguments that were sent
                            // to googlePlayPurchasePlatForm.
                            Beldelin.doSaveUnFinishedGooglePlayPurchase(signedData, signature, itemId
                                            + "___" + beldelinOrderId, Beldelin.PAY_PARTENERS_ORDER_ID
                            );
                            Log.i(TAG, "Beldelin Google Play Pay error:" + msg);
                        }
                        // Both outcomes reach this teardown, so the observer and service are
                        // released whether the report succeeds or fails.
                        ResponseHandler.unregister(mMyPurchaseObserver);
                        mBillingService.unbind();
                        Beldelin.purchaseClose("Google Play onPurchaseStateChange onComplete");
                    }
                });
            }
            else {
                ResponseHandler.unregister(mMyPurchaseObserver);
                mBillingService.unbind();
                Beldelin.purchaseClose("Google Play onPurchaseStateChange");
            }
        }

        @Override
        public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
                                              Consts.ResponseCode responseCode) {
            Log.d(TAG, request.mProductId + ": " + responseCode);
            if (responseCode == Consts.ResponseCode.RESULT_OK) {
                Log.i(TAG, "purchase was successfully sent to server");
            }
            else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
                Log.i(TAG, "user canceled purchase");
            }
            else if (responseCode == Consts.ResponseCode.RESULT_DEVELOPER_ERROR) {
                Log.i(TAG, "RESULT_DEVELOPER_ERROR");
            }
            else {
                Log.i(TAG, "purchase failed");
            }
            // Any non-OK code, including a user cancel, ends the purchase here. RESULT_OK keeps
            // the observer registered so it can receive the later purchase state change.
            if (responseCode != Consts.ResponseCode.RESULT_OK) {
                ResponseHandler.unregister(mMyPurchaseObserver);
                mBillingService.unbind();
                Beldelin.purchaseClose("Google Play onRequestPurchaseResponse");
            }
        }

        @Override
        public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
                                                  Consts.ResponseCode responseCode) {
            // Only logs the result; no code in this class sends a restore request, and nothing is
            // torn down here.
            if (responseCode == Consts.ResponseCode.RESULT_OK) {
                Log.d(TAG, "completed RestoreTransactions request");
            }
            else {
                Log.d(TAG, "RestoreTransactions error: " + responseCode);
            }
        }
    }
}

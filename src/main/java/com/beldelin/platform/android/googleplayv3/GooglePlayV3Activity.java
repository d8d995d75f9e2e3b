package com.beldelin.platform.android.googleplayv3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

public class GooglePlayV3Activity extends Activity
{
    // 要支付的商品名
    private String SKU;

    // Debug tag, for logging
    final static String TAG = "com.beldelin.platform.android.googleplayv3.GooglePlayV3Activity";

    // request code for the purchase flow
    final static int RC_REQUEST = 10001;

    // The helper object
    private IabHelper mHelper;

    private String orderId;

    private ProgressDialog waiting = null;

    private Activity context;

    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener()
    {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            BeldelinUtil.logd(TAG, "Query inventory finished.");

            // Is it a failure?
            if (result.isFailure()) {
                complain("Failed to query inventory: " + result);
                return;
            }

            BeldelinUtil.logd(TAG, "Query inventory was successful.");

            /*
             * An owned, not yet consumed purchase of this SKU is consumed first;
             * otherwise a new purchase flow is started.
             */
            Purchase purchase = inventory.getPurchase(SKU);
            if (purchase != null && verifyDeveloperPayload(purchase)) {
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }
            else {
                setWaitScreen(true);
                mHelper.launchPurchaseFlow(context,
                        SKU, RC_REQUEST,
                        mPurchaseFinishedListener, orderId);
            }
        }
    };

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()
    {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            BeldelinUtil.logd(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            if (result.isFailure()) {
                complain("Error purchasing: " + result);
                setWaitScreen(false);
                return;
            }
            if (!verifyDeveloperPayload(purchase)) {
                complain("Error purchasing. Authenticity verification failed.");
                setWaitScreen(false);
                return;
            }

            BeldelinUtil.logd(TAG, "Purchase successful.");

            if (purchase.getSku().equals(SKU)) {
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }
        }
    };

    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener()
    {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            BeldelinUtil.logd(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            if (result.isSuccess()) {
                // successfully consumed, so report the purchase to the Beldelin platform

                BeldelinUtil.logd(TAG, "Consumption successful. Provisioning.");

                final String signedData = purchase.getOriginalJson();
                final String signature = purchase.getSignature();
                final String goodsId = purchase.getSku() + "___" + purchase.getDeveloperPayload();
                final String partner_orderId = Beldelin.PAY_PARTENERS_ORDER_ID + "";

                Beldelin.googlePlayPurchasePlatForm(signedData
                        , signature, goodsId, partner_orderId,
                        new Beldelin.PurchaseListener()
                        {
                            @Override
                            public void onComplete(int responseCode, String msg) {
                                if (responseCode == 0) {
                                    BeldelinUtil.logd(TAG, "Beldelin Google Play Pay Success.");
                                }
                                else {
                                    Beldelin.doSaveUnFinishedGooglePlayPurchase(signedData, signature, goodsId, partner_orderId);
                                    BeldelinUtil.logd(TAG, "Beldelin Google Play Pay error:" + msg);
                                }
                                Beldelin.purchaseClose("Google Play onPurchaseStateChange onComplete");
                                setWaitScreen(false);
                                complain("Pay Success");
                            }
                        }
                );
            }
            else {
                complain("Error while consuming: " + result);
                setWaitScreen(false);
            }

            BeldelinUtil.logd(TAG, "End consumption flow.");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Google play Purchase");

        RelativeLayout layout = new RelativeLayout(this);
        setContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        context = this;

        Intent i = getIntent();
        SKU = i.getStringExtra("sku");
        orderId = i.getStringExtra("orderId");

        String base64EncodedPublicKey = "";
        // Create the helper, passing it our context and the public key to verify signatures with
        BeldelinUtil.logd(TAG, "Creating IAB helper.");
        mHelper = new IabHelper(this, base64EncodedPublicKey);

        // enable debug logging (for a production application, 
        // you should set this to false).
        mHelper.enableDebugLogging(Beldelin.DEBUG_MODE);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        BeldelinUtil.logd(TAG, "Starting setup.");
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()
        {
            public void onIabSetupFinished(IabResult result) {
                BeldelinUtil.logd(TAG, "Setup finished.");

                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    complain("Problem setting up in-app billing: " + result);
                    return;
                }

                // Hooray, IAB is fully set up. Now, let's get an inventory of stuff we own.
                BeldelinUtil.logd(TAG, "Setup successful. Querying inventory.");
                mHelper.queryInventoryAsync(mGotInventoryListener);
            }
        });
    }

    /**
     * Verifies the developer payload of a purchase.
     */
    boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();
        BeldelinUtil.logd(TAG, "verifyDeveloperPayload:" + payload);

        /*
         * TODO: verify that the developer payload of the purchase is correct.
         * It will be the same one that you sent when initiating the purchase.
         * 
         * WARNING: Locally generating a random string when starting a purchase
         * and verifying it here might seem like a good approach, but this will
         * fail in the case where the user purchases an item on one device and
         * then uses your app on a different device, because on the other device
         * you will not have access to the random string you originally
         * generated.
         * 
         * So a good developer payload has these characteristics:
         * 
         * 1. If two different users purchase an item, the payload is different
         * between them, so that one user's purchase can't be replayed to
         * another user.
         * 
         * 2. The payload must be such that you can verify it even when the app
         * wasn't the one who initiated the purchase flow (so that items
         * purchased by the user on one device work on other devices owned by
         * the user).
         * 
         * Using your own server to store and verify developer payloads across
         * app installations is recommended.
         */

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        BeldelinUtil.logd(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        }
        else {
            BeldelinUtil.logd(TAG, "onActivityResult handled by IABUtil.");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        setWaitScreen(false);
        BeldelinUtil.logd(TAG, "Destroying helper.");
        if (mHelper != null && mHelper.subscriptionsSupported()) {
            mHelper.dispose();

        }
        mHelper = null;
    }

    void setWaitScreen(boolean set) {
        if (set) {
            waiting = ProgressDialog.show(context, "", "please wait...");
        }
        else {
            try{
                if (waiting != null) {
                    waiting.dismiss();
                    waiting = null;
                }
            }catch (Exception e){

            }
        }
    }

    void complain(String message) {
        BeldelinUtil.logd(TAG, "complain:" + message);
        alert(message,new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(context != null && !context.isFinishing()){
                    context.finish();
                }
            }
        });
    }

    void alert(final String message,final DialogInterface.OnClickListener listener) {
    	context.runOnUiThread(new Runnable() {
            public void run() {
				AlertDialog.Builder bld = new AlertDialog.Builder(context);
				bld.setMessage(message);
				bld.setNeutralButton("OK", listener);
				bld.setCancelable(false);
				bld.create().show();
			}
        });

    }
}

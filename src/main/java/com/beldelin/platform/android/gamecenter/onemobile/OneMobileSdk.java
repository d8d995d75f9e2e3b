/*
 * Exposes entrance, doLogin and two forms of purchase on top of Beldelin, passing the context and
 * listeners through unchanged.
 */
package com.beldelin.platform.android.gamecenter.onemobile;

import android.content.Context;

import com.beldelin.platform.android.Beldelin;

/**
 * Delegates straight to the Beldelin core. It holds no platform-specific state.
 */
public class OneMobileSdk {

	private final static String TAG = OneMobileSdk.class.getName();
	public static void entrance(Context context, final Beldelin.LoginListener loginListener){
		Beldelin.entrance(context, loginListener);
	}
 
	public static void doLogin(Context context, final Beldelin.LoginListener loginListener) {
		Beldelin.doLogin(context, loginListener);
	}
	public static void purchase(final Context context,final String partnersOrderId) {
		// Passes a listener whose onComplete is empty, so the purchase still runs but retCode and
		// retMsg are dropped; the three-argument overload delivers them to the caller.
		Beldelin.purchase(context, partnersOrderId, new Beldelin.PurchaseDialogListener(){
			@Override
			public void onComplete(int retCode, String retMsg) {
			}
		});
	}


	public static void purchase(final Context context, final String partnersOrderId, 
			final Beldelin.PurchaseDialogListener purchaseDialogListener) {
		Beldelin.purchase(context, partnersOrderId, purchaseDialogListener);
	}

}

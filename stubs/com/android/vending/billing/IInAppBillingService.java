package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * Stand-in for the interface of Google Play's v3 billing service (outside code, an AIDL interface on a
 * device): the four calls IabHelper makes.
 */
public interface IInAppBillingService {
	int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
			throws RemoteException;

	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
			throws RemoteException;

	int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

	/** the service side; asInterface turns the bound IBinder into the interface */
	abstract class Stub extends Binder implements IInAppBillingService {
		public static IInAppBillingService asInterface(IBinder binder) {
			return binder instanceof IInAppBillingService ? (IInAppBillingService) binder : null;
		}
	}
}

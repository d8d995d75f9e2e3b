package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * Stand-in for the interface of Google Play's v2 billing service (outside code, an AIDL interface on a
 * device): one call, a request Bundle in ("BILLING_REQUEST" and its keys), a response Bundle out.
 */
public interface IMarketBillingService {
	Bundle sendBillingRequest(Bundle request) throws RemoteException;

	/** the service side; asInterface turns the bound IBinder into the interface */
	abstract class Stub extends Binder implements IMarketBillingService {
		public static IMarketBillingService asInterface(IBinder binder) {
			return binder instanceof IMarketBillingService ? (IMarketBillingService) binder : null;
		}
	}
}

package com.alipay.wallet;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the interface the Alipay secure-pay plug-in's service exposes: the plug-in's package,
 * the action its service is bound with, and pay(signed order) answering the wallet's result string.
 */
public interface IWalletPay extends IInterface {
	String PACKAGE = "com.alipay.wallet";
	String ACTION = "com.alipay.wallet.IWalletPay";

	String pay(String orderInfo) throws RemoteException;

	abstract class Stub extends Binder implements IWalletPay {
		public Stub() {
			attachInterface(this, ACTION);
		}

		public IBinder asBinder() {
			return this;
		}

		public static IWalletPay asInterface(IBinder binder) {
			return (IWalletPay) binder.queryLocalInterface(ACTION);
		}
	}
}

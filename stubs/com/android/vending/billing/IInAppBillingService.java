package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Stand-in for the Play Store's in-app billing service interface, version 3: the calls that
 * IabHelper makes, and a Stub whose binder is the local interface.
 */
public interface IInAppBillingService {
	int isBillingSupported(int apiVersion, String packageName, String type);

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
			String developerPayload);

	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken);

	int consumePurchase(int apiVersion, String packageName, String purchaseToken);

	abstract class Stub extends Binder implements IInAppBillingService {
		public static IInAppBillingService asInterface(IBinder obj) {
			return (IInAppBillingService) obj;
		}
	}
}

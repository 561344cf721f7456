/*
 * Talks to the Play Store's billing service over a bound connection. startSetup binds and fills
 * mService, which the purchase, inventory and consume calls read, so while it is unset they report
 * -1001 instead of throwing. A purchase goes out through launchPurchaseFlow, which stores one
 * request code and listener, and comes back through handleActivityResult, which the hosting
 * activity must call from its own onActivityResult. Owned items and bought items become Purchase
 * objects only after verified accepts their signature.
 */
package com.syridor.billingutil;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * Google Play in-app billing, version 3, through the Play Store's IInAppBillingService. Every
 * purchase is verified with the app's public key; one that fails is no purchase.
 */
public class IabHelper {
	/**
	 * Service response codes; the negative ones are set only by this helper.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final String ITEM_TYPE_INAPP = "inapp";
	private static final int API_VERSION = 3;
	private static final String TAG = "IabHelper";

	private final Context mContext;
	private final String mSignatureBase64;
	/**
	 * Posts inventory and consume work to the main thread, so their listeners run there after the
	 * call has returned.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mDebugLog = false;
	private IInAppBillingService mService;
	/**
	 * These hold the one pending purchase; a new launch replaces both, and handleActivityResult
	 * clears the listener once it answers.
	 */
	private int mRequestCode;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx;
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	/**
	 * Binds to the Play Store's billing service. Succeeds only when it is bound and supports in-app
	 * billing; where no service answers, it fails at once.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		ServiceConnection conn = new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = IInAppBillingService.Stub.asInterface(service);
				int response;
				try {
					response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(),
							ITEM_TYPE_INAPP);
				} catch (Exception e) {
					// Any failure of the call, a dead binder included, becomes -1001 rather than
					// escaping from the connection callback.
					response = IABHELPER_REMOTE_EXCEPTION;
				}
				listener.onIabSetupFinished(new IabResult(response, "Setup finished."));
			}

			public void onServiceDisconnected(ComponentName name) {
				// Later calls then hit a null service and report -1001 through their catch blocks.
				mService = null;
			}
		};
		// When the bind is accepted, the listener is told only once the connection arrives.
		if (mContext.getPackageManager().queryIntentServices(intent, 0).isEmpty()
				|| !mContext.bindService(intent, conn, Context.BIND_AUTO_CREATE)) {
			IabResult result = new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device.");
			Log.w(TAG, result.toString());
			listener.onIabSetupFinished(result);
		}
	}

	/**
	 * This and consumeAsync return at once and tell their listener later, on the main thread.
	 */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		mHandler.post(new Runnable() {
			public void run() {
				Inventory inv = new Inventory();
				int response;
				try {
					Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(),
							ITEM_TYPE_INAPP, null);
					// Bundle.getInt gives 0 for an absent key, so a reply without RESPONSE_CODE
					// counts as success.
					response = owned.getInt("RESPONSE_CODE");
					ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
					ArrayList<String> sigs = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
					// The response check comes first, so a failed reply never touches data; data
					// and signatures pair by index, and a shorter signature list ends in -1001
					// with the purchases read so far kept.
					for (int i = 0; response == BILLING_RESPONSE_RESULT_OK && i < data.size(); i++) {
						Purchase purchase = verified(data.get(i), sigs.get(i));
						if (purchase != null) {
							inv.addPurchase(purchase);
						}
					}
				} catch (Exception e) {
					response = IABHELPER_REMOTE_EXCEPTION;
				}
				listener.onQueryInventoryFinished(new IabResult(response, "Inventory refresh."), inv);
			}
		});
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener) {
		try {
			Bundle buy = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku,
					ITEM_TYPE_INAPP, "");
			// As in the inventory query, a missing RESPONSE_CODE reads as 0 and the purchase goes
			// ahead.
			int response = buy.getInt("RESPONSE_CODE");
			if (response != BILLING_RESPONSE_RESULT_OK) {
				listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy " + sku), null);
				return;
			}
			PendingIntent pendingIntent = buy.getParcelable("BUY_INTENT");
			// Stored only on success and before the screen starts, so its result can be matched to
			// this listener.
			mRequestCode = requestCode;
			mPurchaseListener = listener;
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode,
					new Intent(), 0, 0, 0);
		} catch (Exception e) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
					"Failed to start the purchase of " + sku + ": " + e), null);
		}
	}

	/**
	 * Returns false for a request code that is not the purchase's; else tells the purchase listener
	 * the outcome.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != mRequestCode || mPurchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// Cleared before the callback, so a second result for the same code returns false.
		mPurchaseListener = null;
		// Example: RESULT_CANCELED with null data first gives 6, then 1 below; RESULT_OK with data
		// lacking RESPONSE_CODE gives 0 and goes on to verification.
		int response = data == null ? BILLING_RESPONSE_RESULT_ERROR : data.getIntExtra("RESPONSE_CODE", 0);
		if (resultCode == Activity.RESULT_CANCELED) {
			response = BILLING_RESPONSE_RESULT_USER_CANCELED;
		}
		Purchase purchase = null;
		// Reading data here is safe: null data already made the response 6, which skips this
		// branch.
		if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
			purchase = verified(data.getStringExtra("INAPP_PURCHASE_DATA"),
					data.getStringExtra("INAPP_DATA_SIGNATURE"));
			if (purchase == null) {
				response = IABHELPER_VERIFICATION_FAILED;
			}
		} else if (response == BILLING_RESPONSE_RESULT_OK) {
			response = BILLING_RESPONSE_RESULT_ERROR;
		}
		listener.onIabPurchaseFinished(new IabResult(response, "Purchase finished."), purchase);
		return true;
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		mHandler.post(new Runnable() {
			public void run() {
				int response;
				try {
					response = mService.consumePurchase(API_VERSION, mContext.getPackageName(),
							purchase.getToken());
				} catch (Exception e) {
					response = IABHELPER_REMOTE_EXCEPTION;
				}
				listener.onConsumeFinished(purchase,
						new IabResult(response, "Consume of " + purchase.getSku()));
			}
		});
	}

	/**
	 * Returns the purchase when signature is the RSA SHA1 signature of json under the public key,
	 * and else null.
	 */
	private Purchase verified(String json, String signature) {
		try {
			// The key is decoded afresh on each call; any exception, including a bad key, a null
			// signature or JSON that Purchase cannot parse, lands in the catch and gives null.
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
			sig.update(json.getBytes("UTF-8"));
			if (sig.verify(Base64.decode(signature, Base64.DEFAULT))) {
				return new Purchase(json);
			}
		} catch (Exception e) {
			// The exception's detail is logged only with debug logging on; the warning below is
			// written for every rejection.
			if (mDebugLog) {
				Log.d(TAG, "Signature check failed: " + e);
			}
		}
		Log.w(TAG, "Purchase signature verification failed: " + json);
		return null;
	}
}

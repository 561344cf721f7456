/*
 * Runs in-app billing for consumable gold packs and reports each outcome to the game through
 * GameJni.sayPropSailResult. initBilling sets up the helper; on success it queries the inventory
 * and consumes any owned item from skus. buyProp and delayQuery post a key to iapHandler, which
 * starts the purchase flow. The purchase listener then starts consumption, and the consume
 * listener reports success. mProp_Key is shared state: each new buy or owned item overwrites it,
 * and reports use its value at the time they run. Failures log, show an alert dialog and report
 * false.
 */
package com.syridor;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.syridor.billingutil.IabHelper;
import com.syridor.billingutil.IabResult;
import com.syridor.billingutil.Inventory;
import com.syridor.billingutil.Purchase;
import com.umeng.analytics.game.UMGameAgent;

public class BillingManager {
	private static final String TAG = "BillingManager";
	private static String mProp_Key;
	private static final int RC_REQUEST = 10001;
	private static IabHelper mHelper;
	private static Activity mActivity = null;
	/**
	 * Becomes true only after a successful setup; until then iapHandler reports every purchase as
	 * failed.
	 */
	private static boolean iap_is_ok = false;

	/**
	 * Only these ids are consumed from the inventory and reported after consumption.
	 */
	private static String[] skus = { "gold1", "gold2", "gold3", "gold4",
			"gold5", "gold6", "gold7", "gold8", "gold9", "gold10", };

	public static void initBilling(Activity act, String base64EncodedPublicKey) {
		mActivity = act;
		mHelper = new IabHelper(mActivity, base64EncodedPublicKey);
		mHelper.enableDebugLogging(false);

		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (result.isSuccess()) {
					iap_is_ok = true;
					Log.d(TAG, "sssss" + iap_is_ok);
					mHelper.queryInventoryAsync(mGotInventoryListener);
				}
			}
		});
	}

	public static void buyProp(String key) {
		mProp_Key = key;
		Message msg = new Message();
		msg.obj = key;
		iapHandler.sendMessage(msg);
	}

	static IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inv) {
			if (result.isFailure()) {
				Log.d(TAG, "Failed to query inventory: " + result);
				return;
			} else {
				Log.d(TAG, "Query inventory was successful.");

				// Each owned sku overwrites mProp_Key, blocks the calling thread for 2 s and
				// starts a consume. With two owned items, both consume reports can carry the last
				// key.
				for (int i = 0; i < skus.length; i++) {
					if (inv.hasPurchase(skus[i])) {
						mProp_Key = skus[i];
						Log.d(TAG,
								"^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^Query key1 ="
										+ mProp_Key);
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						Log.d(TAG,
								"^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^Query key2 ="
										+ mProp_Key);
						mHelper.consumeAsync(inv.getPurchase(skus[i]),
								mConsumeFinishedListener);
					}
				}
			}
		}
	};

	static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(TAG, "Purchase finished: " + result + ", purchase: "
					+ purchase);

			if (result.isFailure()) {
				complain("Error purchasing: " + result);
				Log.d(TAG, "Buy fail");
				GameJni.sayPropSailResult(mProp_Key, false);

				return;
			} else {
				// "10lives" is reported at once without consuming; every other sku is reported
				// only from the consume listener.
				if (purchase.getSku().equals("10lives")) {
					GameJni.sayPropSailResult(mProp_Key, true);
				} else {
					Log.d(TAG, "Buy sucess");
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				}
			}
		}
	};

	static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (result.isSuccess()) {
				// Success is reported only for a sku in skus, and the key reported is mProp_Key,
				// not the purchase's own sku. A consumed item outside the list gets no report.
				for (int i = 0; i < skus.length; i++) {
					if (purchase.getSku().equals(skus[i])) {

						GameJni.sayPropSailResult(mProp_Key, true);
						Log.d(TAG, " Consume success" + mProp_Key);
						UMGameAgent.pay(10.0, mProp_Key, 1, 50.0, 2);

					}
				}
			} else {
				Log.d(TAG, " Consume fail");
				GameJni.sayPropSailResult(mProp_Key, false);
				complain("Error while consuming: " + result);
			}
		}
	};

	static void complain(String message) {
		Log.e(TAG, "**** Billing Error: " + message);
		alert("Error: " + message);
	}

	static void alert(String message) {
		// Showing a dialog needs mActivity's UI thread, so complain must be called there.
		AlertDialog.Builder bld = new AlertDialog.Builder(mActivity);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		Log.d(TAG, "Showing alert dialog: " + message);
		bld.create().show();
	}

	public static IabHelper getIabHelper() {
		return mHelper;
	}

	static Handler iapHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj must not be null, or toString throws. A blank key is dropped silently, and
			// the key sent becomes mProp_Key, so delayQuery buys its own key.
			String keyString = msg.obj.toString().trim();
			mProp_Key = (String) msg.obj;

			if (!TextUtils.isEmpty(keyString)) {
				// If launching throws, the exception is only printed and no result reaches the
				// game.
				if (iap_is_ok) {
					Log.d(TAG, "mHelper =" + mHelper + keyString);
					try {
						mHelper.launchPurchaseFlow(mActivity, mProp_Key,
								RC_REQUEST, mPurchaseFinishedListener);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Log.d(TAG, "iap_is_ok is not ok ");
					GameJni.sayPropSailResult(mProp_Key, false);
				}
			}
		}
	};

	/**
	 * The handler ignores what, so after 2 s this takes the same path as buyProp(key).
	 */
	public static void delayQuery(String key) {
		Message msg = new Message();
		msg.what = 1009;
		msg.obj = key;
		iapHandler.sendMessageDelayed(msg, 2000);
	}
}

/*
 * Drives BillingManager through MainActivity against a local billing service. bindStore makes the
 * store resolvable and bindable through Robolectric and starts billing with a test RSA public key,
 * buy starts a purchase screen, and answer returns its result. Tests read what the game is told
 * from GameJni logs, and read the tokens the store consumed.
 */
package com.lansanex.gameutil;

import static com.lansanex.gameutil.AdManagerTest.idle;
import static com.lansanex.gameutil.AdManagerTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;
import com.syridor.BillingManager;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;

// Billing's setup state is static and never falls back, so the unpaid test, named first, runs
// before any test binds its own store.
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BillingTest {
	/**
	 * Made once for the whole class, so every bindStore hands billing the key that sign's
	 * signatures match.
	 */
	private static KeyPair keys;
	private MainActivity activity;
	private final ArrayList<String> consumed = new ArrayList<String>();
	/**
	 * Returned by getPurchases; filled before bindStore so setup's inventory query sees them.
	 */
	private final ArrayList<String> ownedData = new ArrayList<String>();
	private final ArrayList<String> ownedSigs = new ArrayList<String>();

	/**
	 * The billing service that bindStore binds: billing is always supported, and no bundle carries
	 * RESPONSE_CODE, which IabHelper reads as 0, success.
	 */
	private final IInAppBillingService.Stub store = new IInAppBillingService.Stub() {
		public int isBillingSupported(int apiVersion, String packageName, String type) {
			return 0;
		}

		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
				String payload) {
			Bundle buy = new Bundle();
			// The buy intent's action is the SKU, so a test can tell which item a started screen
			// is for.
			buy.putParcelable("BUY_INTENT", PendingIntent.getActivity(activity, 0, new Intent(sku),
					PendingIntent.FLAG_IMMUTABLE));
			return buy;
		}

		public Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
			Bundle owned = new Bundle();
			owned.putStringArrayList("INAPP_PURCHASE_DATA_LIST", ownedData);
			owned.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", ownedSigs);
			return owned;
		}

		public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
			consumed.add(purchaseToken);
			return 0;
		}
	};

	@Before
	public void start() throws Exception {
		if (keys == null) {
			keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		}
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private void bindStore() {
		ResolveInfo info = new ResolveInfo();
		info.serviceInfo = new ServiceInfo();
		// Without this match, startSetup reports billing unavailable before binding.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND")
						.setPackage("com.android.vending"), info);
		shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName("com.android.vending", "Billing"), store);
		BillingManager.initBilling(activity,
				Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
		// Runs posted work so setup and its start-up inventory query finish first.
		idle(0);
	}

	private static String json(String sku) {
		// Same shape as Play's purchase data, with the token taken from the SKU: gold1 gives
		// token-gold1.
		return "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"token-" + sku + "\"}";
	}

	/**
	 * Signs just as verified checks, so another SKU's signature fails for this JSON.
	 */
	private static String sign(String sku) throws Exception {
		Signature sig = Signature.getInstance("SHA1withRSA");
		sig.initSign(keys.getPrivate());
		sig.update(json(sku).getBytes("UTF-8"));
		return Base64.getEncoder().encodeToString(sig.sign());
	}

	private IntentForResult buy(String sku) {
		BillingManager.buyProp(sku);
		idle(0);
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	/**
	 * Delivers the screen's result as the system would; with no RESPONSE_CODE extra, IabHelper
	 * reads 0.
	 */
	private void answer(IntentForResult screen, int resultCode, String sku, String signature) {
		activity.onActivityResult(screen.requestCode, resultCode, new Intent()
				.putExtra("INAPP_PURCHASE_DATA", json(sku)).putExtra("INAPP_DATA_SIGNATURE", signature));
		idle(0);
	}

	@Test
	public void a_noBillingServiceTellsGameFalse() {
		// With no store bound, the game is expected to be told false.
		buy("gold1");
		assertEquals(Collections.singletonList("gold1 false"), logs("GameJni"));
	}

	@Test
	public void buyingConsumesAndTellsGameTrue() throws Exception {
		bindStore();
		IntentForResult screen = buy("gold1");
		assertEquals("gold1", screen.intent.getAction());
		// A signed success is expected to consume token-gold1, tell the game true and record a
		// payment of 10.0 in analytics; get(1) skips the init line.
		answer(screen, Activity.RESULT_OK, "gold1", sign("gold1"));
		assertEquals(Collections.singletonList("token-gold1"), consumed);
		assertEquals(Collections.singletonList("gold1 true"), logs("GameJni"));
		assertEquals("pay 10.0 for 1 gold1", logs("UMGameAgent").get(1));
	}

	@Test
	public void cancelledOrForgedPurchaseTellsGameFalse() throws Exception {
		bindStore();
		// A cancel and a signature made for gold9 both fail without consuming; two dialogs are
		// expected in all.
		answer(buy("gold1"), Activity.RESULT_CANCELED, "gold1", null);
		answer(buy("gold1"), Activity.RESULT_OK, "gold1", sign("gold9"));
		assertEquals(Arrays.asList("gold1 false", "gold1 false"), logs("GameJni"));
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		assertEquals(0, consumed.size());
	}

	@Test
	public void ownedVerifiedPurchaseIsConsumedAtStart() throws Exception {
		// gold3's signature is made for gold9, so only gold2 passes verification at start and is
		// consumed.
		ownedData.addAll(Arrays.asList(json("gold2"), json("gold3")));
		ownedSigs.addAll(Arrays.asList(sign("gold2"), sign("gold9")));
		bindStore();
		assertEquals(Collections.singletonList("token-gold2"), consumed);
		assertEquals(Collections.singletonList("gold2 true"), logs("GameJni"));
	}

	@Test
	public void delayQueryBuysItsOwnKeyLater() {
		bindStore();
		// delayQuery is expected to start the purchase of its SKU after 2000 ms, and not before.
		BillingManager.delayQuery("gold3");
		idle(1999);
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		idle(1);
		assertEquals("gold3", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
	}
}

/*
 * Holds purchases keyed by SKU; billing code in this package fills it, and a second purchase with
 * the same SKU replaces the first.
 */
package com.syridor.billingutil;

import java.util.HashMap;
import java.util.Map;

/**
 * The verified purchases that the user owns, by SKU.
 */
public class Inventory {
	private final Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	public boolean hasPurchase(String sku) {
		return mPurchaseMap.containsKey(sku);
	}

	public Purchase getPurchase(String sku) {
		return mPurchaseMap.get(sku);
	}

	void addPurchase(Purchase purchase) {
		mPurchaseMap.put(purchase.getSku(), purchase);
	}
}

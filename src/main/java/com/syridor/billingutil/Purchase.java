/*
 * Parses a purchase's JSON once, keeping the raw text for toString along with its product id and
 * purchase token; a malformed string throws JSONException, and a missing field reads as an empty
 * string.
 */
package com.syridor.billingutil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as Google Play reports it, from its JSON.
 */
public class Purchase {
	private final String mOriginalJson;
	private final String mSku;
	private final String mToken;

	public Purchase(String jsonPurchaseInfo) throws JSONException {
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		mOriginalJson = jsonPurchaseInfo;
		mSku = o.optString("productId");
		mToken = o.optString("purchaseToken");
	}

	public String getSku() {
		return mSku;
	}

	public String getToken() {
		return mToken;
	}

	@Override
	public String toString() {
		return "PurchaseInfo:" + mOriginalJson;
	}
}

/*
 * Starts Play Games, ads and billing when the activity is created, and hands each activity result
 * to the billing helper first, so a purchase screen's answer reaches it.
 */
package com.lansanex.gameutil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syridor.AdManager;
import com.syridor.BillingManager;
import com.syridor.serviceutil.GameCenter;

public class MainActivity extends Activity {
	private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		GameCenter.init(this);
		AdManager.init(this);
		BillingManager.initBilling(this, BASE64_PUBLIC_KEY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results the helper does not claim fall through to the framework.
		if (!BillingManager.getIabHelper().handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}

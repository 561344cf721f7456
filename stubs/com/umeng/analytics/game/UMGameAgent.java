package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng's game analytics. Online parameters are the values kept on this device in
 * the SharedPreferences named PREFS; there is no server to update them from. Events and payments
 * are logged.
 */
public class UMGameAgent {
	public static final String PREFS = "umeng_online_config";
	private static final String TAG = "UMGameAgent";

	public static void init(Context context) {
		Log.d(TAG, "init");
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static String getConfigParams(Context context, String key) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void onEvent(Context context, String eventId) {
		Log.d(TAG, "onEvent " + eventId);
	}

	public static void pay(double money, String item, int number, double price, int source) {
		Log.d(TAG, "pay " + money + " for " + number + " " + item);
	}
}

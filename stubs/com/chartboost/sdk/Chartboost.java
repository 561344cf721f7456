package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Chartboost ad SDK: keeps which locations are cached, and showing a cached page
 * logs it and uses up its cache.
 */
public class Chartboost {
	private static final String TAG = "Chartboost";
	private static final Set<String> cached = new HashSet<String>();

	public static void startWithAppId(Activity activity, String appId, String appSignature) {
		Log.d(TAG, "start " + appId);
	}

	public static void onCreate(Activity activity) {
		Log.d(TAG, "onCreate");
	}

	public static void onStart(Activity activity) {
		Log.d(TAG, "onStart");
	}

	public static void cacheMoreApps(String location) {
		cached.add(location);
	}

	public static void cacheInterstitial(String location) {
		cached.add(location);
	}

	public static boolean hasMoreApps(String location) {
		return cached.contains(location);
	}

	public static void showMoreApps(String location) {
		showInterstitial(location);
	}

	public static void showInterstitial(String location) {
		if (cached.remove(location)) {
			Log.d(TAG, "show " + location);
		}
	}
}

package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for Umeng's push registration: this device is never registered.
 */
public class UmengRegistrar {
	public static String getRegistrationId(Context context) {
		return "";
	}
}

package com.umeng.message;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng's push agent: its calls only log.
 */
public class PushAgent {
	private static final PushAgent INSTANCE = new PushAgent();

	public static PushAgent getInstance(Context context) {
		return INSTANCE;
	}

	public void onAppStart() {
		Log.d("PushAgent", "onAppStart");
	}

	public void enable() {
		Log.d("PushAgent", "enable");
	}
}

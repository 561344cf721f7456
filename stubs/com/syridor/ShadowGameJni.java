package com.syridor;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the game that hosts these helpers: a Robolectric shadow of GameJni's native call
 * that logs each result it is told under tag GameJni.
 */
@Implements(GameJni.class)
public class ShadowGameJni {
	@Implementation
	protected static void sayPropSailResult(String key, boolean result) {
		Log.d("GameJni", key + " " + result);
	}
}

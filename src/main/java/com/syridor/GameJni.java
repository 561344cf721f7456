package com.syridor;

/**
 * Calls into the game's native code, which the game that hosts these helpers loads.
 */
public class GameJni {
	public static native void sayPropSailResult(String key, boolean result);
}

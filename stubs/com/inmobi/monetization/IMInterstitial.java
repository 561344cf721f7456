package com.inmobi.monetization;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for InMobi's interstitial: a load makes it ready, and only a ready one shows.
 */
public class IMInterstitial {
	public enum State {
		INIT, READY, ACTIVE
	}

	private State state = State.INIT;
	private IMInterstitialListener listener;

	public IMInterstitial(Activity activity, String appId) {
	}

	public void setIMInterstitialListener(IMInterstitialListener l) {
		listener = l;
	}

	/**
	 * Ready at once; the InMobi SDK loads over the network and calls back later.
	 */
	public void loadInterstitial() {
		state = State.READY;
		if (listener != null) {
			listener.onInterstitialLoaded(this);
		}
	}

	public void show() {
		if (state == State.READY) {
			state = State.ACTIVE;
			Log.d("InMobi", "show interstitial");
			if (listener != null) {
				listener.onShowInterstitialScreen(this);
			}
		}
	}

	public State getState() {
		return state;
	}
}

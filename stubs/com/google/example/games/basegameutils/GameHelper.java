package com.google.example.games.basegameutils;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for BaseGameUtils' GameHelper on Google Play Games: a sign-in that the user begins
 * succeeds at once and tells the listener.
 */
public class GameHelper {
	public static final int CLIENT_GAMES = 1;
	private final GoogleApiClient mClient = new GoogleApiClient();
	private GameHelperListener mListener;
	private boolean mSignedIn;

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	public GameHelper(Activity activity, int clientsToUse) {
	}

	public void setup(GameHelperListener listener) {
		mListener = listener;
	}

	public void beginUserInitiatedSignIn() {
		mSignedIn = true;
		mListener.onSignInSucceeded();
	}

	public boolean isSignedIn() {
		return mSignedIn;
	}

	public GoogleApiClient getApiClient() {
		return mClient;
	}
}

/*
 * Wraps one GameHelper in static state. init must run first, storing the activity and helper that
 * the other methods use, and its listener only logs sign-in outcomes through MyLog.
 * showAllLeaderboards starts the leaderboard screen from the stored activity when signed in, and
 * otherwise falls back to a sign-in begun by the user.
 */
package com.syridor.serviceutil;

import android.app.Activity;

import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;
import com.syridor.MyLog;

/**
 * Google Play Games sign-in and leaderboards through BaseGameUtils' GameHelper.
 */
public class GameCenter {
	/**
	 * Request code that the leaderboard screen's result returns with.
	 */
	private static final int RC_LEADERBOARDS = 5001;
	private static Activity mActivity;
	private static GameHelper mHelper;

	public static void init(Activity activity) {
		mActivity = activity;
		MyLog.d("init Play Games");
		mHelper = new GameHelper(activity, GameHelper.CLIENT_GAMES);
		mHelper.setup(new GameHelper.GameHelperListener() {
			public void onSignInSucceeded() {
				MyLog.d("Play Games sign-in succeeded");
			}

			public void onSignInFailed() {
				MyLog.d("Play Games sign-in failed");
			}
		});
	}

	public static void beginUserInitiatedSignIn() {
		mHelper.beginUserInitiatedSignIn();
	}

	/**
	 * Opens all leaderboards when signed in, and else begins the sign-in.
	 */
	public static void showAllLeaderboards() {
		if (mHelper.isSignedIn()) {
			mActivity.startActivityForResult(
					Games.Leaderboards.getAllLeaderboardsIntent(mHelper.getApiClient()),
					RC_LEADERBOARDS);
		} else {
			beginUserInitiatedSignIn();
		}
	}
}

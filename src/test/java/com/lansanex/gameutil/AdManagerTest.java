/*
 * Checks AdManager's ads, store links, analytics events and leaderboards through what the SDK
 * classes log under their tags and which activities start. Each test builds a fresh MainActivity,
 * and idle advances the main looper's clock, so delayed work runs only when a test lets that time
 * pass.
 */
package com.lansanex.gameutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syridor.AdManager;
import com.syridor.CBManager;
import com.umeng.analytics.game.UMGameAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
	static final String STORE = "https://play.google.com/store/apps/details?id=com.lansanex.gameutil";
	private MainActivity activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Shared with BillingTest, as is idle.
	 */
	static List<String> logs(String tag) {
		List<String> msgs = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			msgs.add(item.msg);
		}
		return msgs;
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
	}

	private void setConfig(String key, String value) {
		activity.getSharedPreferences(UMGameAgent.PREFS, 0).edit().putString(key, value).commit();
	}

	private String opened() {
		return shadowOf(activity).getNextStartedActivity().getDataString();
	}

	@Test
	public void interstitialFollowsAdType() {
		AdManager.showInterstitial();
		// The one AdMob line so far is the banner load; the interstitial must wait a full 2500 ms.
		idle(2499);
		assertEquals(1, logs("AdMob").size());
		idle(1);
		assertEquals("show interstitial YOUR_ADMOB_INTERSTITIAL_UNIT_ID", logs("AdMob").get(1));
		// Setting AD_TYPE to inmobi switches to InMobi; any other value is expected to show
		// nothing.
		setConfig(AdManager.AD_TYPE, "inmobi");
		AdManager.showInterstitial();
		idle(2500);
		assertEquals(Arrays.asList("initialize YOUR_INMOBI_APP_ID", "show interstitial"), logs("InMobi"));
		setConfig(AdManager.AD_TYPE, "other");
		AdManager.showInterstitial();
		idle(2500);
		assertEquals(2, logs("AdMob").size());
		assertEquals(2, logs("InMobi").size());
	}

	@Test
	public void chartboostInterstitialNeedsItsCache() {
		// The Chartboost class shows a location only while it is cached and uncaches it on
		// showing, so two shows are expected across three calls.
		AdManager.showcb();
		AdManager.showcb();
		AdManager.CACHECB();
		AdManager.showcb();
		assertEquals(2, Collections.frequency(logs("Chartboost"), "show OVER"));
	}

	@Test
	public void moreGamesFallsBackFromChartboostToUrlToStore() {
		// One call is expected to show more-apps and the other, with that cache spent, to open the
		// store.
		AdManager.showmore();
		AdManager.showmore();
		assertEquals(1, Collections.frequency(logs("Chartboost"), "show more"));
		assertEquals(STORE, opened());
		setConfig(AdManager.MORE_URL, "https://example.com/more");
		setConfig(AdManager.OPEN_MORE, "1");
		// A rebuilt activity with OPEN_MORE set is expected to open MORE_URL at once.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("https://example.com/more", opened());
		AdManager.showmore();
		AdManager.showmore();
		assertEquals("https://example.com/more", opened());
	}

	@Test
	public void rateOpensStorePage() {
		AdManager.rate();
		assertEquals(STORE, opened());
	}

	@Test
	public void hideBannerHidesIt() {
		assertEquals(0, AdManager.showBanner());
		AdManager.HideBanner();
		// Runs whatever HideBanner posted before showBanner is checked again.
		idle(0);
		assertEquals(1, AdManager.showBanner());
	}

	@Test
	public void analyticsEventNamesCallerAndType() {
		// Expected event: the caller's last dotted segment, MainScene, plus banner_show for type 2
		// and true; an empty caller logs nothing.
		AdManager.UmenEvent(2, "com.game.MainScene", true);
		AdManager.UmenEvent(2, "", true);
		assertEquals(Arrays.asList("init", "onEvent MainScene_banner_show"), logs("UMGameAgent"));
	}

	@Test
	public void cbManagerShowsMoreAndCachesAgain() {
		CBManager.init(activity);
		CBManager.onStart(activity);
		// Two shows mean CBManager must cache the more-apps page again after each one.
		CBManager.shwoCBMore();
		idle(0);
		CBManager.shwoCBMore();
		idle(0);
		assertEquals(2, Collections.frequency(logs("Chartboost"), "show homemore"));
	}

	@Test
	public void leaderboardsNeedSignIn() {
		// Not signed in yet, so sign-in is expected instead of the leaderboards screen.
		AdManager.showLeader();
		idle(0);
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals(1, Collections.frequency(logs("MyLog"), "Play Games sign-in succeeded"));
		AdManager.showLeader();
		idle(0);
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS",
				shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
		// beginGoogle is expected to sign in again only after 2000 ms.
		AdManager.beginGoogle();
		idle(1999);
		assertEquals(1, Collections.frequency(logs("MyLog"), "Play Games sign-in succeeded"));
		idle(1);
		assertEquals(2, Collections.frequency(logs("MyLog"), "Play Games sign-in succeeded"));
	}
}

/*
 * Sets up ads, analytics and push for one activity kept in static fields, then serves the game's
 * calls for banners, interstitials, a "more games" page, rating and leaderboards. init must run
 * first, because every other method uses mActivity and the ad objects it creates. Work that
 * touches views or the game service goes through mHandler. Interstitials are posted with a 2.5 s
 * delay and sign-in with a 2 s delay. Remote config read through UMGameAgent chooses the
 * interstitial network (ad_type) and whether and where the "more" URL opens.
 */
package com.syridor;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.inmobi.commons.InMobi;
import com.inmobi.monetization.IMBanner;
import com.inmobi.monetization.IMErrorCode;
import com.inmobi.monetization.IMInterstitial;
import com.inmobi.monetization.IMInterstitialListener;
import com.syridor.serviceutil.GameCenter;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.util.Map;

public class AdManager {
	/**
	 * Set only by init; every method below dereferences it, so calling any of them before init
	 * throws NullPointerException.
	 */
	private static Activity mActivity = null;
	private static View banner;
	/**
	 * Filled from the remote key MORE_URL; while it is empty, showmore falls back to the app's own
	 * store page.
	 */
	private static String moreUrl = "";
	public static final String MORE = "more";
	public static final String OVER = "OVER";
	public static final String MORE_URL = "more_url";
	public static final String OPEN_MORE = "open_more";
	public static final String AD_TYPE = "ad_type";
	/**
	 * Picks the interstitial network in handler case 6: "admob" or empty selects AdMob, "inmobi"
	 * selects InMobi, and any other value shows nothing.
	 */
	private static String ad_type = "admob";
	/**
	 * Remote flag: only "1" together with a non-empty moreUrl opens that URL when the app starts.
	 */
	private static String openmore = "0";
	private static int showNumber = 3;
	private static int mLevel = 0;
	private static AdView admobbanner;
	private static InterstitialAd admobinterstitial;
	private static IMBanner inmobibanner;
	private static IMInterstitial inmobiinterstitial;

	public static String CB_APPID = "YOUR_CHARTBOOST_APP_ID";
	public static String CB_APPSIGNATURE = "YOUR_CHARTBOOST_APP_SIGNATURE";
	public static String INMOBI_APPID = "YOUR_INMOBI_APP_ID";
	private static String ADMOB_BANNER = "YOUR_ADMOB_BANNER_UNIT_ID";
	public static String ADMOB_interstitial = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";

	/**
	 * InMobi is initialized before InitInterstitial builds the IMInterstitial, and the config is
	 * read before any ad decision uses ad_type.
	 */
	public static void init(Activity act) {
		mActivity = act;
		InMobi.initialize(mActivity, INMOBI_APPID);
		initumeng();
		initchartboost();
		initBanner();
		InitInterstitial();
	}

	public static void initumeng() {
		UMGameAgent.init(mActivity);
		UMGameAgent.updateOnlineConfig(mActivity);
		moreUrl = UMGameAgent.getConfigParams(mActivity, MORE_URL);
		MyLog.d(MORE_URL + "__" + moreUrl);

		ad_type = UMGameAgent.getConfigParams(mActivity, AD_TYPE);
		MyLog.d(AD_TYPE + "__" + ad_type);

		// A missing or empty remote value keeps AdMob as the default network.
		if (ad_type.equals("")) {
			ad_type = "admob";
		}

		openmore = UMGameAgent.getConfigParams(mActivity, OPEN_MORE);
		MyLog.d("openmore__" + openmore);

		if (openmore.equals("")) {
			openmore = "0";
		}

		// Example: open_more "1" and more_url set opens the link at startup, while open_more "0"
		// or an empty URL skips it. Having no app to handle the link is ignored.
		if (openmore.equals("1") && !moreUrl.equals("")) {
			Uri uri = Uri.parse(moreUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				mActivity.startActivity(intent);
			} catch (ActivityNotFoundException anfe) {
			}
		}

		// Push is started and enabled here; the registration id is only logged.
		PushAgent mPushAgent = PushAgent.getInstance(mActivity);
		mPushAgent.onAppStart();
		mPushAgent.enable();

		String device_token = UmengRegistrar.getRegistrationId(mActivity);
		MyLog.d("device_token =" + device_token);
	}

	public static void initchartboost() {
		Chartboost.startWithAppId(mActivity, CB_APPID, CB_APPSIGNATURE);
		Chartboost.onCreate(mActivity);
		Chartboost.onStart(mActivity);
		// Caching both placements up front lets showmore and showcb display them without waiting
		// for a download.
		Chartboost.cacheMoreApps(MORE);
		Chartboost.cacheInterstitial(OVER);
	}

	public static void initBanner() {

		// The banner starts loading here, but it is put on screen only when the handler runs
		// message 0.
		admobbanner = new AdView(mActivity);
		admobbanner.setAdSize(AdSize.BANNER);
		admobbanner.setAdUnitId(ADMOB_BANNER);
		admobbanner.loadAd(new AdRequest.Builder().build());
		mHandler.sendEmptyMessage(0);
	}

	/**
	 * Each call replaces both interstitial objects with new ones and starts a fresh load, so case
	 * 6 calls it again after a show to prepare the next ad.
	 */
	public static void InitInterstitial() {
		MyLog.d("init admob Interstitial");
		// 创建插屏广告
		admobinterstitial = new InterstitialAd(mActivity);
		admobinterstitial.setAdUnitId(ADMOB_interstitial);
		MyLog.d("game admbo full id=" + ADMOB_interstitial);
		AdRequest adRequest = new AdRequest.Builder().build();
		// 加载广告
		admobinterstitial.loadAd(adRequest);

		MyLog.d("init inmobi Interstitial");
		inmobiinterstitial = new IMInterstitial(mActivity, INMOBI_APPID);

		inmobiinterstitial.loadInterstitial();
		inmobiinterstitial
		.setIMInterstitialListener(new IMInterstitialListener() {
			@Override
			public void onShowInterstitialScreen(
					IMInterstitial ad) {
				MyLog.d("onShowInterstitialScreen");
				MyLog.d(ad.getState().toString());
			}

			@Override
			public void onLeaveApplication(IMInterstitial ad) {
				MyLog.d(ad.getState().toString());
			}

			@Override
			public void onDismissInterstitialScreen(
					IMInterstitial ad) {
				MyLog.d("onDismissInterstitialScreen");
				MyLog.d(ad.getState().toString());
				// Reloading after each dismissal keeps an InMobi ad loading for the next case 6.
				inmobiinterstitial.loadInterstitial();
			}

			@Override
			public void onInterstitialLoaded(IMInterstitial ad) {
				MyLog.d("onInterstitialLoaded");
				MyLog.d(ad.getState().toString());
			}

			@Override
			public void onInterstitialFailed(IMInterstitial ad,
					IMErrorCode errorCode) {
				MyLog.d("onInterstitialFailed");
				MyLog.d(errorCode.toString());
				MyLog.d(ad.getState().toString());
			}

			@Override
			public void onInterstitialInteraction(IMInterstitial ad,
					Map<String, String> arg1) {
				MyLog.d("onInterstitialInteraction");
				MyLog.d(ad.getState().toString());
			}
		});
	}

	public static void CACHECB() {
		Chartboost.cacheInterstitial(OVER);
	}

	public static void showcb() {
		MyLog.d("showcb");
		Chartboost.showInterstitial(OVER);
	}

	public static void showInterstitial() {
		// Case 6 runs 2.5 s later on the handler's thread and re-reads ad_type before showing.
		mHandler.sendEmptyMessageDelayed(6, 2500);
	}

	public static void CACHEMORE() {
		Chartboost.cacheMoreApps(MORE);
	}

	public static void beginGoogle() {
		// Runs case 4 (user-initiated sign-in) 2 s later.
		mHandler.sendEmptyMessageDelayed(4, 2000);
	}

	public static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Codes are 0 for attaching the banner, 1 for hiding it, 3 for leaderboards, 4 for sign-in,
			// 5 for refreshing ad_type and 6 for showing an interstitial. Any other code does nothing.
			switch (msg.what) {
			case 0:
				// Lays the banner over the existing content at the bottom center; this case is
				// sent by initBanner.
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				params.gravity = Gravity.BOTTOM | Gravity.CENTER;
				mActivity.addContentView(admobbanner, params);

				break;
			case 1:
				// GONE also frees its layout space; no method in this class sets the banner back
				// to VISIBLE.
				admobbanner.setVisibility(View.GONE);
				break;
			case 3:
				GameCenter.showAllLeaderboards();
				break;
			case 4:
				GameCenter.beginUserInitiatedSignIn();
				break;
			case 5:
				// Refreshes ad_type from remote config without showing anything.
				UMGameAgent.updateOnlineConfig(mActivity);
				ad_type = UMGameAgent.getConfigParams(mActivity, AD_TYPE);
				MyLog.d(AD_TYPE + "__" + ad_type);
				break;

			case 6:
				// 更新当前配置参数
				UMGameAgent.updateOnlineConfig(mActivity);
				// 获取特定Key的参数，取出其值
				ad_type = UMGameAgent.getConfigParams(mActivity, AD_TYPE);
				MyLog.d(AD_TYPE + "__" + ad_type);
				// Because ad_type is read again on each show, a config change switches networks at
				// the next call. Example: "inmobi" takes the InMobi branch, while "" takes AdMob.
				if (ad_type.equals("admob") || ad_type.equals("")) {
					// If no ad is loaded, a new one is requested; the second check then tests the
					// new object, and after a show InitInterstitial starts loading the next one.
					if (!admobinterstitial.isLoaded()) {
						InitInterstitial();
					}
					// 显示插屏广告
					if (admobinterstitial.isLoaded()) {
						admobinterstitial.show();
						InitInterstitial();

					}

					MyLog.d("show admob Interstitial");
				} else if (ad_type.equals("inmobi")) {
					MyLog.d("show inmobi Interstitial");
					MyLog.d("show inmobi chapin");
					inmobiinterstitial.show();
					inmobiinterstitial.loadInterstitial();

				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Returns 0 when the banner is attached and visible on screen, otherwise 1; it shows nothing
	 * itself.
	 */
	public static int showBanner() {
		MyLog.d("show inmobi banner");
		if (admobbanner.isShown()) {
			return 0;
		} else {
			return 1;
		}
	}

	public static void HideBanner() {
		mHandler.sendEmptyMessage(1);
	}

	public static void showExit() {
		// Posts the same message as HideBanner, so its only effect is hiding the banner.
		mHandler.sendEmptyMessage(1);
	}

	public static void rate() {
		MyLog.d("rate game");
		Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="
				+ mActivity.getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			mActivity.startActivity(intent);
		} catch (ActivityNotFoundException anfe) {
		}
	}

	public static void showmore() {
		MyLog.d("showmore");

		// The order of preference is a cached Chartboost more-apps page, then the remote moreUrl,
		// then this app's Play Store page. A missing handler activity is ignored.
		if (Chartboost.hasMoreApps(MORE)) {
			Chartboost.showMoreApps(MORE);
		} else if (!TextUtils.isEmpty(moreUrl)) {
			Uri uri = Uri.parse(moreUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				mActivity.startActivity(intent);
			} catch (ActivityNotFoundException anfe) {
			}
		} else {
			Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="
					+ mActivity.getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				mActivity.startActivity(intent);
			} catch (ActivityNotFoundException anfe) {
			}
		}
	}

	public static void showLeader() {
		mHandler.sendEmptyMessage(3);
	}

	public static void setLevel(int level) {
		mLevel = level;
	}

	// type: 0 exit, 1 first, 2 banner, 3 loading, 4 icon, 5 pause, 6 fail
	public static void UmenEvent(int type, String callCls, boolean isShow) {
		// The event key is the text after the last dot of callCls, the type word and a
		// _show/_click suffix. Example: "a.b.MainActivity", type 2, isShow false gives
		// "MainActivity_banner_click". A name without a dot is used whole, an empty callCls sends
		// nothing, and a type outside 0–6 sends a null key.
		if (!TextUtils.isEmpty(callCls)) {
			String simpleName = callCls.substring(callCls.lastIndexOf(".") + 1);
			String umen_key = null;
			switch (type) {
			case 0:
				if (isShow)
					umen_key = simpleName + "_exit_show";
				else
					umen_key = simpleName + "_exit_click";
				break;
			case 1:
				if (isShow)
					umen_key = simpleName + "_first_show";
				else
					umen_key = simpleName + "_first_click";
				break;
			case 2:
				if (isShow)
					umen_key = simpleName + "_banner_show";
				else
					umen_key = simpleName + "_banner_click";
				break;
			case 3:
				if (isShow)
					umen_key = simpleName + "_loading_show";
				else
					umen_key = simpleName + "_loading_click";
				break;
			case 4:
				if (isShow)
					umen_key = simpleName + "_icon_show";
				else
					umen_key = simpleName + "_icon_click";
				break;
			case 5:
				if (isShow)
					umen_key = simpleName + "_pause_show";
				else
					umen_key = simpleName + "_pause_click";
				break;
			case 6:
				if (isShow)
					umen_key = simpleName + "_fail_show";
				else
					umen_key = simpleName + "_fail_click";
				break;
			default:
				break;
			}
			UMGameAgent.onEvent(mActivity, umen_key);
		}
	}
}

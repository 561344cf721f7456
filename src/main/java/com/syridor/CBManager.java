/*
 * Starts Chartboost with fixed ids and shows its "homemore" more-apps page through a handler. Call
 * init, then onStart, which caches the page, before shwoCBMore.
 */
package com.syridor;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.chartboost.sdk.Chartboost;

public class CBManager {
	public static String APPID = "YOUR_CHARTBOOST_APP_ID";
	public static String APPSIGNATURE = "YOUR_CHARTBOOST_APP_SIGNATURE";
	public static void init(Activity mActivity){
		Chartboost.startWithAppId(mActivity, APPID,
				APPSIGNATURE);
		Chartboost.onCreate(mActivity);
	}
	public static void onStart(Activity mActivity){
		Chartboost.onStart(mActivity);
		Chartboost.cacheMoreApps("homemore");
	}
	public static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Re-caching right after showing prepares content for the next shwoCBMore call.
				Chartboost.showMoreApps("homemore");
				Chartboost.cacheMoreApps("homemore");
				break;
			default:
				break;
			}
		}
	};
	public static void shwoCBMore(){
		mHandler.sendEmptyMessageDelayed(0, 0);
	}
}

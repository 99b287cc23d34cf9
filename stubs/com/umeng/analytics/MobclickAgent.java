/*
 * Stand-in for Umeng's analytics MobclickAgent, which no package registry serves; written from
 * the app's calls (lanbetra.util.CountActivity). It logs each call with tag "MobclickAgent" and
 * sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void openActivityDurationTrack(boolean track) {
		Log.d(TAG, "openActivityDurationTrack " + track);
	}

	public static void onPageStart(String page) {
		Log.d(TAG, "onPageStart " + page);
	}

	public static void onPageEnd(String page) {
		Log.d(TAG, "onPageEnd " + page);
	}

	public static void onResume(Context context, String appKey, String channel) {
		Log.d(TAG, "onResume " + context.getClass().getName() + " " + appKey + " " + channel);
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + context.getClass().getName());
	}
}

package com.belratix.newssdk.tools;

import android.util.Log;

/**
 * The news SDK's log: writes only while debug mode is on (NewsAgent.setDebugMode).
 */
public class TLog {
	private static final String TAG = "NewsSDK";
	public static boolean debug = false;

	public static void log(String msg) {
		if (debug) {
			Log.d(TAG, msg);
		}
	}

	public static void log(String msg, Throwable t) {
		if (debug) {
			Log.d(TAG, msg, t);
		}
	}
}

/*
 * Static helpers that write debug and error lines to the Android log under one fixed tag.
 */
package com.belratix.adagent.util;

import android.util.Log;

/**
 * AdAgent's log.
 */
public class AdLog {
	private static final String TAG = "AdAgent";

	public static void debug(String msg) {
		Log.d(TAG, msg);
	}

	public static void error(String msg, Throwable t) {
		Log.e(TAG, msg, t);
	}
}

package com.belratix.adagent.util;

import android.content.Context;

import java.util.UUID;

/**
 * The device's uuid for the ad server, kept in the app's storage so that it stays the same across
 * starts.
 */
public class DeviceIdUtils {
	private static final String PREFS = "belratix_adagent";
	private static final String KEY = "uuid";

	/** The saved uuid, or null when none was saved. */
	public static String loadUuid(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
	}

	public static String generateUuid(Context context) {
		return UUID.randomUUID().toString().replace("-", "");
	}

	public static void saveUuid(Context context, String uuid) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, uuid).commit();
	}
}

package com.belratix.newssdk.tools;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * The user's favourites, kept on the device in the properties file collect.properties: key
 * itemIdListStr holds the favourite item ids, newest first, separated by commas (the form sent to
 * the news server's collectReset).
 */
public class CollectStore {
	private static final String FILE = "collect.properties";
	private static final String KEY = "itemIdListStr";

	public static boolean isCollected(Context context, String itemId) {
		return itemId != null && getIds(context).contains(itemId);
	}

	/** "add" puts the item first in the list, "delete" takes it out. */
	public static synchronized void changeCollect(Context context, String itemId, String action) {
		if (itemId == null) {
			return;
		}
		List<String> ids = getIds(context);
		ids.remove(itemId);
		if ("add".equals(action)) {
			ids.add(0, itemId);
		}
		StringBuilder sb = new StringBuilder();
		for (String id : ids) {
			sb.append(sb.length() > 0 ? "," : "").append(id);
		}
		accessProperty(context, sb.toString(), "set", KEY, FILE);
	}

	/** The favourite ids, newest first. */
	public static List<String> getIds(Context context) {
		String s = accessProperty(context, "", "get", KEY, FILE);
		List<String> ids = new ArrayList<String>();
		if (s.length() > 0) {
			ids.addAll(Arrays.asList(s.split(",")));
		}
		return ids;
	}

	/**
	 * "get" returns the key's value in the app's file fileName ("" when absent); "set" stores value
	 * under the key and returns it.
	 */
	public static synchronized String accessProperty(Context context, String value, String action, String key, String fileName) {
		File file = new File(context.getFilesDir(), fileName);
		Properties props = new Properties();
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				props.load(in);
			} catch (IOException e) {
				TLog.log("read " + fileName + " failed", e);
			}
		}
		if ("set".equals(action)) {
			props.setProperty(key, value);
			try (OutputStream out = new FileOutputStream(file)) {
				props.store(out, null);
			} catch (IOException e) {
				TLog.log("write " + fileName + " failed", e);
			}
			return value;
		}
		return props.getProperty(key, "");
	}
}

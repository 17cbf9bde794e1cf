package com.belratix.newssdk.sharesdk;

import android.app.Activity;
import android.content.Intent;

import com.belratix.newssdk.tools.TLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shares a news item through the system's share sheet. The content view of each name has one
 * (NewsAgent.getShareMap).
 */
public class NewsSDKShare {

	/**
	 * itemJson is the item the content view shows, with its "title" and "url"; the title and the
	 * page link are sent as text.
	 */
	public void showShare(String itemJson, Activity activity) {
		String title = "";
		String url = "";
		try {
			JSONObject item = new JSONObject(itemJson);
			title = item.optString("title");
			url = item.optString("url");
		} catch (JSONException e) {
			TLog.log("share json error", e);
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, title.length() > 0 ? title + " " + url : url);
		activity.startActivity(Intent.createChooser(send, "分享到"));
	}
}

package com.belratix.android;

import android.content.Context;

import com.belratix.newssdk.NewsAgent;
import com.belratix.newssdk.tools.TLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Reports the reader's events to the news server, when the host allows it (NewsAgent.setPermission).
 */
public class MAgent {
	private static final OkHttpClient client = new OkHttpClient();

	/** event and label name the event; json is its data, sent as the request body. */
	public static void onRecommCommentEvent(Context context, String event, String label, String json) {
		if (!NewsAgent.hasPermission(context)) {
			TLog.log("MAgent: reporting not permitted, " + event + " dropped");
			return;
		}
		HttpUrl url = HttpUrl.get(NewsAgent.SERVER + "event").newBuilder()
				.addQueryParameter("appkey", NewsAgent.getAppKey())
				.addQueryParameter("event", event)
				.addQueryParameter("label", label)
				.build();
		Request request = new Request.Builder().url(url)
				.post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), json))
				.build();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				TLog.log("MAgent " + event + " onFailure", e);
			}

			@Override
			public void onResponse(Call call, Response response) {
				TLog.log("MAgent " + event + " onResponse " + response.code());
				response.close();
			}
		});
	}
}

/*
 * Fetches a place's promotion on a background thread, then fetches the template page and injects
 * the promotion as a script just before the head closes. The result loads into the WebView on the
 * main thread. Outcomes reach AdAgent.listener on the main thread: onAdLoaded after the page is
 * handed to the WebView, or onAdFailed through failed. One static OkHttpClient serves every
 * loader, and each loader keeps its own Handler, context and WebView.
 */
package com.belratix.adagent.web;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.belratix.adagent.AdAgent;
import com.belratix.adagent.activitys.ContentAdActivity;
import com.belratix.adagent.util.AdLog;
import com.belratix.config.AdConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads the H5 ad of an ad place into a WebView: the ad server's promotion for the place's key,
 * shown by AdConfig's template (which reads it as adData). The template's click calls
 * AdAgent.click(), reported through AdAgent.reportAdClick. AdAgent.listener hears the outcome.
 */
public class H5AdLoader {
	private static final OkHttpClient client = new OkHttpClient();
	private final Handler main = new Handler(Looper.getMainLooper());
	private final Context context;
	private final WebView webView;

	public H5AdLoader(Context context, WebView wv, final ContentAdActivity ad) {
		this.context = context;
		this.webView = wv;
		// With no registered place, no thread starts and the failure is reported with a null key.
		if (ad == null) {
			failed(null, "广告位未注册");
			return;
		}
		// get blocks on the network, so load must run off the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				load(ad.getKey());
			}
		}).start();
	}

	private void load(String key) {
		try {
			// The device uuid is appended straight onto promotionUrl, and the key goes in as a
			// query parameter, so key "home" adds ?key=home.
			HttpUrl promotion = HttpUrl.get(AdConfig.promotionUrl + AdAgent.getUuid()).newBuilder()
					.addQueryParameter("key", key).build();
			JSONObject answer = new JSONObject(get(promotion.toString()));
			// A missing code reads as -1, so only an explicit code of 0 counts as a promotion.
			if (answer.optInt("code", -1) != 0) {
				failed(key, answer.optString("msg", "无广告"));
				return;
			}
			// A missing "data" object throws JSONException, which the catch below reports as a
			// failure.
			final String adJson = answer.getJSONObject("data").toString();
			final String html = get(AdConfig.getTemplateUrl())
					.replace("</head>", "<script>var adData = " + adJson + ";</script></head>");
			// WebView calls must run on the main thread, so everything that touches it is posted
			// there.
			main.post(new Runnable() {
				@Override
				public void run() {
					webView.getSettings().setJavaScriptEnabled(true);
					webView.addJavascriptInterface(new AdBridge(adJson), "AdAgent");
					// The template URL is the base, so the template's relative links resolve
					// against it.
					webView.loadDataWithBaseURL(AdConfig.getTemplateUrl(), html, "text/html", "utf-8", null);
					AdLog.debug("H5 ad loaded: " + adJson);
					if (AdAgent.listener != null) {
						AdAgent.listener.onAdLoaded(key, adJson);
					}
				}
			});
		} catch (IOException | JSONException e) {
			AdLog.error("H5 ad of " + key + " failed", e);
			failed(key, "广告加载失败");
		}
	}

	private static String get(String url) throws IOException {
		// Try-with-resources closes the response after the body is read; a non-2xx status throws
		// IOException naming the code and URL.
		try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
			if (!response.isSuccessful()) {
				throw new IOException("HTTP " + response.code() + " " + url);
			}
			return response.body().string();
		}
	}

	private void failed(final String key, final String msg) {
		AdLog.debug("H5 ad " + key + ": " + msg);
		// Posting keeps onAdFailed on the main thread even when called from the background load.
		main.post(new Runnable() {
			@Override
			public void run() {
				if (AdAgent.listener != null) {
					AdAgent.listener.onAdFailed(key, msg);
				}
			}
		});
	}

	/** What the template's script calls, as window.AdAgent. */
	public class AdBridge {
		private final String adJson;

		AdBridge(String adJson) {
			this.adJson = adJson;
		}

		@JavascriptInterface
		public void click() {
			AdAgent.reportAdClick(context, adJson);
		}
	}
}

package com.belratix.newssdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.belratix.newssdk.NewsAgent;
import com.belratix.newssdk.R;
import com.belratix.newssdk.custom.CustomDialog;
import com.belratix.newssdk.tools.ResourceHelper;
import com.belratix.newssdk.tools.TLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The content view: shows the news item it was opened with (its page in the layout's WebView
 * belratix_webview) and hands the item to the screen that extends it.
 */
public abstract class ContentViewActivity extends FragmentActivity {
	public static final String EXTRA_ITEM = "item";
	public static final String EXTRA_URL = "url";
	public static final String EXTRA_SPOT = "spot";
	public static final String EXTRA_SET = "set";
	public static final String EXTRA_MID = "mid";

	private String spotTag;
	private String url;
	private String set;
	private String menuId;
	private JSONObject item;
	private WebView webView;
	private CustomDialog loadingDialog;

	/** spotTag is the spot used when the opening intent names none. */
	public ContentViewActivity(String spotTag) {
		this.spotTag = spotTag;
	}

	/** The item as JSON (fmedia, title, item_id, _IMAGES, ...), once shown. */
	public abstract void onLoaded(JSONObject json);

	/** The page's topic: {"topic_id": ...}. */
	public abstract void loadTopicID(JSONObject json);

	/** The page's comments changed: the count is fetched again. */
	public abstract void refreshCommentNum();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		readIntent(intent);
	}

	private void readIntent(Intent intent) {
		url = intent.getStringExtra(EXTRA_URL);
		set = intent.getStringExtra(EXTRA_SET);
		menuId = intent.getStringExtra(EXTRA_MID);
		if (intent.getStringExtra(EXTRA_SPOT) != null) {
			spotTag = intent.getStringExtra(EXTRA_SPOT);
		}
		item = null;
		try {
			if (intent.getStringExtra(EXTRA_ITEM) != null) {
				item = new JSONObject(intent.getStringExtra(EXTRA_ITEM));
			}
		} catch (JSONException e) {
			TLog.log("item json error", e);
		}
	}

	/**
	 * Loads the item's page into the WebView, with the loading dialog while it loads when
	 * NewsAgent.setLoading asks for it, and hands the item to onLoaded.
	 */
	public void showView() {
		webView = findViewById(NewsAgent.sdkId.equals(NewsAgent.resourcePackage) ? R.id.belratix_webview
				: ResourceHelper.getResourceId(this, "id", "belratix_webview"));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new PageBridge(), "belratix");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				hideLoading();
			}
		});
		hideLoading();
		if (NewsAgent.isContentLoading()) {
			loadingDialog = new CustomDialog(this);
			loadingDialog.show();
		}
		webView.loadUrl(url);
		if (item != null) {
			onLoaded(item);
		}
	}

	private void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	protected void onDestroy() {
		hideLoading();
		super.onDestroy();
	}

	public String getUrl() {
		return url;
	}

	public String getSpotTag() {
		return spotTag;
	}

	public String getSet() {
		return set;
	}

	public String getMenuId() {
		return menuId;
	}

	public WebView getWebView() {
		return webView;
	}

	/** What the page's script calls, as window.belratix. */
	public class PageBridge {
		@JavascriptInterface
		public void loadTopicID(String json) {
			try {
				ContentViewActivity.this.loadTopicID(new JSONObject(json));
			} catch (JSONException e) {
				TLog.log("topic json error", e);
			}
		}

		@JavascriptInterface
		public void refreshCommentNum() {
			ContentViewActivity.this.refreshCommentNum();
		}
	}
}

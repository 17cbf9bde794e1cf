/*
 * Shows the saved favourites: on each resume it reads the ids from CollectStore and asks item/list
 * for all of them in one request. The adapter's rows are then replaced with the answer on the UI
 * thread. show is the one place where the rows, the empty text and the loading dialog change, and
 * a null array means the load failed. Layout and view ids come from the SDK's own R or are looked
 * up by name, as NewsAgent.resourcePackage decides.
 */
package com.belratix.newssdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belratix.newssdk.NewsAgent;
import com.belratix.newssdk.R;
import com.belratix.newssdk.adapter.NewsAdapter;
import com.belratix.newssdk.custom.CustomDialog;
import com.belratix.newssdk.tools.CollectStore;
import com.belratix.newssdk.tools.ResourceHelper;
import com.belratix.newssdk.tools.TLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The favourites list: the items kept in CollectStore, newest first, as the news server gives them.
 * An item opens the content view; the list is read again each time the screen comes back.
 */
public class CollectViewActivity extends Activity {
	private static final OkHttpClient client = new OkHttpClient();

	private NewsAdapter adapter;
	private TextView tvEmpty;
	private CustomDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// own is true when the SDK's R can be used directly; otherwise each id is found by name in
		// the host's resources.
		boolean own = NewsAgent.sdkId.equals(NewsAgent.resourcePackage);
		setContentView(own ? R.layout.belratix_collect_view : ResourceHelper.getResourceId(this, "layout", "belratix_collect_view"));
		ListView lvCollect = findViewById(own ? R.id.belratix_lv_collect : ResourceHelper.getResourceId(this, "id", "belratix_lv_collect"));
		tvEmpty = findViewById(own ? R.id.belratix_tv_collect_empty : ResourceHelper.getResourceId(this, "id", "belratix_tv_collect_empty"));
		findViewById(own ? R.id.belratix_iv_collect_back : ResourceHelper.getResourceId(this, "id", "belratix_iv_collect_back"))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		adapter = new NewsAdapter(this);
		lvCollect.setAdapter(adapter);
		lvCollect.setEmptyView(tvEmpty);
		lvCollect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens in the last content view named through NewsAgent, with a fixed menu id
				// marking that the item came from favourites.
				NewsAgent.openContent(CollectViewActivity.this, NewsAgent.contentName, adapter.getItem(position), "收藏");
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		List<String> ids = CollectStore.getIds(this);
		// With no ids, no request is sent; the empty array clears the rows and sets the empty
		// text.
		if (ids.isEmpty()) {
			show(new JSONArray());
			return;
		}
		tvEmpty.setText("加载中...");
		// The null check keeps a second dialog from opening when the screen resumes while an
		// earlier request is still pending.
		if (NewsAgent.isCollectLoading() && loadingDialog == null) {
			loadingDialog = new CustomDialog(this);
			loadingDialog.show();
		}
		HttpUrl url = HttpUrl.get(NewsAgent.SERVER + "item/list").newBuilder()
				.addQueryParameter("appkey", NewsAgent.getAppKey())
				.addQueryParameter("itemIds", TextUtils.join(",", ids))
				.build();
		// OkHttp calls back on its own thread, which is why show moves the work to the UI thread.
		client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				TLog.log("collect list onFailure", e);
				show(null);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String body = response.body().string();
				try {
					// A body that is not JSON or has no "items" array counts as a failure.
					show(new JSONObject(body).getJSONArray("items"));
				} catch (JSONException e) {
					TLog.log("collect list error " + body, e);
					show(null);
				}
			}
		});
	}

	private void show(final JSONArray items) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
					loadingDialog = null;
				}
				// On failure the earlier rows stay as they were; only the empty text and a toast
				// report it.
				if (items == null) {
					tvEmpty.setText("加载失败");
					Toast.makeText(CollectViewActivity.this, "收藏加载失败", Toast.LENGTH_SHORT).show();
					return;
				}
				// Rows are cleared first, so the list holds only the latest answer and favourites
				// removed elsewhere disappear.
				adapter.getItems().clear();
				for (int i = 0; i < items.length(); i++) {
					adapter.getItems().add(items.optJSONObject(i));
				}
				tvEmpty.setText("暂无收藏");
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// The dialog belongs to this activity's window, so it is dismissed before the activity
		// goes.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		super.onDestroy();
	}
}

/*
 * Pages through a spot's feed from item/feed. The first page loads when the view is first created;
 * later pages load when the list is scrolled to its last row or the empty text is tapped. load
 * marks the fragment busy and sends the request, and done, on the UI thread, appends the rows,
 * records the page number and the server's hasMore, and clears busy. page, hasMore, loading and
 * the adapter outlive the view, so a re-created view shows the rows already fetched and does not
 * load page 1 again.
 */
package com.belratix.newssdk.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.belratix.newssdk.NewsAgent;
import com.belratix.newssdk.R;
import com.belratix.newssdk.adapter.NewsAdapter;
import com.belratix.newssdk.custom.CustomDialog;
import com.belratix.newssdk.tools.ResourceHelper;
import com.belratix.newssdk.tools.TLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The recommend fragment: the news list of a spot from the news server, a page at a time (the next
 * page when the list is scrolled to its end). An item opens the content view.
 */
public class RecomFragment extends Fragment {
	private static final OkHttpClient client = new OkHttpClient();

	private NewsAdapter adapter;
	private TextView tvEmpty;
	private CustomDialog loadingDialog;
	/**
	 * Number of the last page appended; it stays 0 until the first page succeeds.
	 */
	private int page;
	/**
	 * Starts true so that the first scroll to the end may ask for page 2.
	 */
	private boolean hasMore = true;
	/**
	 * onScroll fires many times while the list sits at its end; this flag allows only one request
	 * at a time.
	 */
	private boolean loading;

	public static RecomFragment newInstance(String name, String spotTag, String contentView) {
		Bundle args = new Bundle();
		args.putString("name", name);
		args.putString("spot", spotTag);
		args.putString("content", contentView);
		RecomFragment fragment = new RecomFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		boolean own = NewsAgent.sdkId.equals(NewsAgent.resourcePackage);
		View view = inflater.inflate(own ? R.layout.belratix_recom_fragment
				: ResourceHelper.getResourceId(getActivity(), "layout", "belratix_recom_fragment"), container, false);
		ListView lvNews = view.findViewById(own ? R.id.belratix_lv_news : ResourceHelper.getResourceId(getActivity(), "id", "belratix_lv_news"));
		tvEmpty = view.findViewById(own ? R.id.belratix_tv_empty : ResourceHelper.getResourceId(getActivity(), "id", "belratix_tv_empty"));
		// The adapter is kept when the view is re-created, so rows already fetched are not lost.
		if (adapter == null) {
			adapter = new NewsAdapter(getActivity());
		}
		lvNews.setAdapter(adapter);
		lvNews.setEmptyView(tvEmpty);
		lvNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The fragment's name is passed as the menu id of the opened item.
				NewsAgent.openContent(getActivity(), getArguments().getString("content"), adapter.getItem(position),
						getArguments().getString("name"));
			}
		});
		tvEmpty.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!loading) {
					// After a failed first page, page is still 0, so a tap retries page 1.
					load(page + 1);
				}
			}
		});
		lvNews.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView v, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView v, int first, int visible, int total) {
				// With 20 rows, the first visible at 14 and 6 visible, 14 + 6 >= 20 triggers the
				// next page; total > 0 keeps an empty list from loading here.
				if (total > 0 && first + visible >= total && hasMore && !loading) {
					load(page + 1);
				}
			}
		});
		if (page == 0 && !loading) {
			load(1);
		}
		return view;
	}

	private void load(final int p) {
		loading = true;
		tvEmpty.setText("加载中...");
		// The first page and later pages follow separate NewsAgent.setLoading switches.
		if (p == 1 ? NewsAgent.isListLoading() : NewsAgent.isMoreLoading()) {
			loadingDialog = new CustomDialog(getActivity());
			loadingDialog.show();
		}
		HttpUrl url = HttpUrl.get(NewsAgent.SERVER + "item/feed").newBuilder()
				.addQueryParameter("appkey", NewsAgent.getAppKey())
				.addQueryParameter("spot", getArguments().getString("spot"))
				.addQueryParameter("page", String.valueOf(p))
				.build();
		// The activity is taken now on the main thread, and the callback uses it later for
		// runOnUiThread.
		final Activity activity = getActivity();
		client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				TLog.log("feed onFailure", e);
				done(activity, null, p);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String body = response.body().string();
				JSONObject feed = null;
				try {
					feed = new JSONObject(body);
					// Checks that the "items" array exists, so done can read it without a null
					// check; without it the feed counts as failed.
					feed.getJSONArray("items");
				} catch (JSONException e) {
					TLog.log("feed error " + body, e);
					feed = null;
				}
				done(activity, feed, p);
			}
		});
	}

	private void done(Activity activity, final JSONObject feed, final int p) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Busy is cleared on success and failure alike, so both retry and scrolling work
				// again.
				loading = false;
				if (loadingDialog != null) {
					loadingDialog.dismiss();
					loadingDialog = null;
				}
				if (feed == null) {
					tvEmpty.setText("加载失败，点击重试");
					Toast.makeText(activity, "资讯加载失败", Toast.LENGTH_SHORT).show();
					return;
				}
				JSONArray items = feed.optJSONArray("items");
				for (int i = 0; i < items.length(); i++) {
					adapter.getItems().add(items.optJSONObject(i));
				}
				// page advances only on success, so a failed page is asked for again under the
				// same number.
				page = p;
				// A missing hasMore reads as false and stops scroll loading.
				hasMore = feed.optBoolean("hasMore");
				tvEmpty.setText("暂无资讯");
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onDestroy() {
		// The dialog is tied to the activity's window, so it is dismissed when the fragment is
		// destroyed.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		super.onDestroy();
	}
}

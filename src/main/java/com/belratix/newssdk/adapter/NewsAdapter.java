/*
 * Adapter over a mutable list of item JSON objects. Callers fill the list through getItems and
 * then call notifyDataSetChanged. Each row shows the item's title and fmedia, and optString gives
 * empty text when a key is missing.
 */
package com.belratix.newssdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belratix.newssdk.NewsAgent;
import com.belratix.newssdk.R;
import com.belratix.newssdk.tools.ResourceHelper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of news items (title, and the source fmedia), for the news list and the favourites list.
 */
public class NewsAdapter extends BaseAdapter {
	private final Context context;
	private final List<JSONObject> items = new ArrayList<JSONObject>();

	public NewsAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Returns the live list rather than a copy; callers change it and must then notify the
	 * adapter.
	 */
	public List<JSONObject> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public JSONObject getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row's position, so it changes when rows are inserted before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		boolean own = NewsAgent.sdkId.equals(NewsAgent.resourcePackage);
		// A recycled row is reused and only its texts are reset; a new row is inflated without a
		// parent.
		View view = convertView != null ? convertView : View.inflate(context,
				own ? R.layout.belratix_news_item : ResourceHelper.getResourceId(context, "layout", "belratix_news_item"), null);
		TextView title = view.findViewById(own ? R.id.belratix_tv_title : ResourceHelper.getResourceId(context, "id", "belratix_tv_title"));
		TextView source = view.findViewById(own ? R.id.belratix_tv_source : ResourceHelper.getResourceId(context, "id", "belratix_tv_source"));
		JSONObject item = items.get(position);
		title.setText(item.optString("title"));
		source.setText(item.optString("fmedia"));
		return view;
	}
}

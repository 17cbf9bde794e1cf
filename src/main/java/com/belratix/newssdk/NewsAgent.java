package com.belratix.newssdk;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.belratix.newssdk.activity.ContentViewActivity;
import com.belratix.newssdk.activity.ShareCommentViewActivity;
import com.belratix.newssdk.bean.UserInfo;
import com.belratix.newssdk.config.ConfigHandle;
import com.belratix.newssdk.fragment.RecomFragment;
import com.belratix.newssdk.sharesdk.NewsSDKShare;
import com.belratix.newssdk.tools.ResourceHelper;
import com.belratix.newssdk.tools.TLog;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The news SDK's entry: the host sets it up (init, its user, login screen and options), names the
 * content view and makes the recommend fragments it shows.
 */
public class NewsAgent {
	/** Base of the news server's calls. */
	public static final String SERVER = "https://r.newssdk.com/api/";

	/** The SDK's package, whose R aapt writes when the SDK is built into the app. */
	public static final String sdkId = "com.belratix.newssdk";
	/**
	 * Where the SDK's resources are taken from: sdkId while the SDK's own R names the host's
	 * resources (as in this build), else the host's package, whose resources are then found by name
	 * through ResourceHelper. Set by init.
	 */
	public static String resourcePackage;
	/** Name of the content view the content screens share through. */
	public static String contentName;

	private static Context context;
	private static final UserInfo userInfo = new UserInfo();
	private static Class loginClass;
	private static String has_comment;
	private static final Map<String, Object> shareMap = new HashMap<String, Object>();
	private static final Map<String, Fragment> recomFragments = new HashMap<String, Fragment>();
	private static boolean listLoading, moreLoading, contentLoading, collectLoading;

	/** Keeps the application context, loads ConfigHandle and finds where resources come from. */
	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
		ConfigHandle.refresh(context);
		resourcePackage = R.layout.belratix_pop_menu == ResourceHelper.getResourceId(context, "layout", "belratix_pop_menu")
				? sdkId : context.getPackageName();
		TLog.log("NewsAgent init, resources of " + resourcePackage);
	}

	public static void setDebugMode(boolean debug) {
		TLog.debug = debug;
	}

	/**
	 * Whether the host lets the SDK report the reader's events to the news server (MAgent). Kept on
	 * the device.
	 */
	public static void setPermission(Context ctx, boolean allowed) {
		ctx.getSharedPreferences("belratix_newssdk", Context.MODE_PRIVATE).edit().putBoolean("permission", allowed).apply();
	}

	public static boolean hasPermission(Context ctx) {
		return ctx.getSharedPreferences("belratix_newssdk", Context.MODE_PRIVATE).getBoolean("permission", false);
	}

	/**
	 * Whether the loading dialog (CustomDialog) shows while the news list loads its first page,
	 * while it loads more, while a content page loads and while the favourites list loads.
	 */
	public static void setLoading(boolean list, boolean more, boolean content, boolean collect) {
		listLoading = list;
		moreLoading = more;
		contentLoading = content;
		collectLoading = collect;
	}

	public static boolean isListLoading() {
		return listLoading;
	}

	public static boolean isMoreLoading() {
		return moreLoading;
	}

	public static boolean isContentLoading() {
		return contentLoading;
	}

	public static boolean isCollectLoading() {
		return collectLoading;
	}

	/** Names the content view and gives it its share. */
	public static void createContentViewActivity(String name) {
		contentName = name;
		shareMap.put(name, new NewsSDKShare());
	}

	public static Map<String, Object> getShareMap() {
		return shareMap;
	}

	/**
	 * Makes the recommend fragment called name: the news list of the spot spotTag, whose items open
	 * the content view contentView.
	 */
	public static void createDefaultRecomFragment(Context ctx, String name, String spotTag, String contentView) {
		recomFragments.put(name, RecomFragment.newInstance(name, spotTag, contentView));
	}

	public static Fragment getDefaultRecomFragment(String name) {
		return recomFragments.get(name);
	}

	/**
	 * Opens an item of a news list in the content view named contentView. The item carries its url,
	 * spot and the set (the news server's batch) it was served in.
	 */
	public static void openContent(Context ctx, String contentView, JSONObject item, String menuId) {
		contentName = contentView;
		Intent intent = new Intent(ctx, ShareCommentViewActivity.class);
		intent.putExtra(ContentViewActivity.EXTRA_ITEM, item.toString());
		intent.putExtra(ContentViewActivity.EXTRA_URL, item.optString("url"));
		intent.putExtra(ContentViewActivity.EXTRA_SPOT, item.optString("spot"));
		intent.putExtra(ContentViewActivity.EXTRA_SET, item.optString("set"));
		intent.putExtra(ContentViewActivity.EXTRA_MID, menuId);
		ctx.startActivity(intent);
	}

	/** The MANA_APPKEY meta-data of the host's manifest, as ConfigHandle read it. */
	public static String getAppKey() {
		return ConfigHandle.getInstance(context).getManaConfig("MANA_APPKEY");
	}

	/** The host's user; the host fills it in when it sets the SDK up. */
	public static UserInfo getUserInfo() {
		return userInfo;
	}

	/** The host's login screen, opened when a logged-out reader comments. */
	public static void setLoginClass(Class cls) {
		loginClass = cls;
	}

	public static Class getLoginClass() {
		return loginClass;
	}

	public static void setHas_comment(String hasComment) {
		has_comment = hasComment;
	}

	public static String getHas_comment() {
		return has_comment;
	}
}

/*
 * Keeps process-wide static state for an ad client: a device uuid that init loads or creates once,
 * a registry of content ad entries keyed by string, and public parameter maps that other code may
 * read or fill. init must run before reportAdClick, because the click URL embeds the stored uuid,
 * and string concatenation writes a null uuid as the text "null". loadH5Ad reads from the registry
 * that registerContentAd fills, so a layout key must be registered before its ad is loaded. Click
 * reports are asynchronous GET requests sent through OkHttp, and their result is only logged.
 */
package com.belratix.adagent;

import android.content.Context;
import android.webkit.WebView;

import com.belratix.adagent.listener.AdCallback;
import com.belratix.adagent.activitys.ContentAdActivity;
import com.belratix.adagent.util.AdLog;
import com.belratix.adagent.util.DeviceIdUtils;
import com.belratix.adagent.web.H5AdLoader;
import com.belratix.config.AdConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AdAgent {
	private static boolean enabled = true;
	/** Agent是否已经初始化 **/
	private static boolean initialized = false;

	public static Map<String, Object> adParams = new HashMap<String, Object>();
	/** 按key存放已注册的ContentAdActivity **/
	private static Map<String, ContentAdActivity> activityMap = new HashMap<String, ContentAdActivity>();
	public static Map<String, Object> sharedParams = new HashMap<String, Object>();
	public static Map<String, String> stringParams = new HashMap<String, String>();

	/**
	 * The entry added by the latest registerContentAd call; each call overwrites it.
	 */
	private static ContentAdActivity currentActivity = null;
	/**
	 * Only init assigns this, so it stays null until init's uuid step succeeds.
	 */
	private static String uuid;

	public static AdCallback listener = null;

	public static String dataFormat = "json";

	public static String getUuid() {
		return uuid;
	}

	public static void init(Context context) {
		try{
			if (initialized) {
				AdLog.debug("AdAgent has already initialized.");
				return;
			}
			AdLog.debug("AdAgent initializing......");
			// The flag is set before the uuid step, so any later call returns early even if
			// loading or saving the uuid threw.
			initialized = true;
			// 读取已保存的uuid，无效时重新生成并保存
			try {
				String uid = DeviceIdUtils.loadUuid(context);
				
				// A stored value is reused only if it is non-null, is not the text "null" in any
				// letter case, and has at least 10 characters. A stored "abc123" has 6 characters,
				// so a new uuid is generated and saved in its place.
				if (uid != null && !uid.equalsIgnoreCase("null")&&uid.length()>=10){
					 uuid = uid;
				}else{
					uuid = DeviceIdUtils.generateUuid(context);
					DeviceIdUtils.saveUuid(context, uuid);
				}
			} catch (Throwable e) {
				e.printStackTrace();
				AdLog.debug("error when proc uuid." + e.toString());
				return;
			}
			System.out.println("MAgent isInited=" + initialized);
		}
		catch(Throwable t){
			AdLog.error("init error.",t);
		}
	}


	public static Boolean defaultFlag = true;

	public static String deviceType = "Mobile";
	public static String flagNo = "N";
	public static String flagHalf = "H";
	public static String flagYes = "Y";
	/**
	 * webview加载htmlContent
	 * @param context
	 * @param wv
	 * @param layoutKey 
	 */
	public static void loadH5Ad(Context context,WebView wv,String layoutKey){
		AdLog.debug("loadH5Ad.........................");
		new H5AdLoader(context,wv,getActivityMap().get(layoutKey));
	}

	/**
	 * 广告点击事件等需要上报返回的参数（adId，campaignId，uuid等）
	 * @param context
	 * @param req
	 */
	public static void reportAdClick(Context context,String req) {
		if (req==null){
			AdLog.debug("ERROR onAdClickEvent req=null!");
			return;
		}
		try {
			JSONObject obj = new JSONObject(req);
			String adId=obj.getString("ad_id");
			String orderId=obj.getString("order_id");
			String campaignId= obj.getString("code_id");
			String creativeId= obj.getString("material_id");
			String adType=obj.getString("ad_type");
			String isDefault= obj.getString("is_default");
			String groupId=obj.getString("group_id");
			String planId=obj.getString("plan_id");
			String originalityId=obj.getString("originality_id");
			String mediaId=obj.getString("media_id");
			// The query adds the uuid from init, a fixed platform_type of mobile and the current
			// time in milliseconds.
			String urlString= AdConfig.clickUrl + "?uuid=" + uuid + "&ad_id=" + adId +  "&order_id=" + orderId+ "&code_id="
					+ campaignId + "&material_id=" + creativeId+"&ad_type="+adType
					+"&is_default="+isDefault+"&group_id="+groupId+"&plan_id="+planId+"&originality_id="+originalityId
					+"&media_id="+mediaId+"&platform_type=mobile"
					+ "&timestamp=" + System.currentTimeMillis();
			// A new OkHttpClient is built for every click report.
			OkHttpClient client = new OkHttpClient();
			final Request request = new Request.Builder()
					.url(urlString)
					.build();
			AdLog.debug("ttt getAdJsonData request="+request);
			client.newCall(request).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					AdLog.debug("ttt onAdClickEvent onFailure=" + request);
				}

				@Override
				public void onResponse(Call call, final Response response) {
					AdLog.debug("ttt onAdClickEvent onResponse=" + response);
					// Closing the response releases its connection, because the body is never
					// read.
					response.close();
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static void registerContentAd(String pk) {
		// Registering the same key again replaces the earlier entry and also makes the new one
		// current.
		currentActivity = new ContentAdActivity(pk);
		activityMap.put(pk,currentActivity);
	}
	/**
	 * Returns the live map rather than a copy, so a change a caller makes alters the registry
	 * itself.
	 */
	public static Map<String, ContentAdActivity> getActivityMap() {
		return activityMap;
	}
}

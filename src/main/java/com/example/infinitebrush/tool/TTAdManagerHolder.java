package com.example.infinitebrush.tool;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Sets up the Pangle ad SDK once (from MyApplication) and hands out its TTAdManager.
 */
public class TTAdManagerHolder {

    public static void init(Context context) {
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId("YOUR_AD_APP_ID")
                .appName("无限刷")
                .build());
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}

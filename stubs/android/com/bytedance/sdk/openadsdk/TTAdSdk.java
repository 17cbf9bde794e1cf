// Plain stand-in for the Pangle (穿山甲) ad SDK's entry point TTAdSdk, not the real SDK. It serves
// no real ads: it keeps the configuration and hands out the one TTAdManager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    /**
     * Stands for the user pressing the skip button of a shown full-screen video ad (for tests):
     * while true, a shown ad reports onSkippedVideo and then onAdClose instead of completing.
     */
    public static boolean userSkips = false;

    private static final TTAdManager MANAGER = new TTAdManager();
    private static TTAdConfig config;

    private TTAdSdk() {
    }

    public static TTAdManager init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        return MANAGER;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    static boolean isInitialized() {
        return config != null;
    }
}

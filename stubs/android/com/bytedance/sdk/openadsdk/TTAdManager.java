// Plain stand-in for the Pangle (穿山甲) ad SDK's TTAdManager, not the real SDK: it creates the ad
// loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /**
     * The real SDK asks here for the optional device permissions it reads. This stand-in reads
     * nothing from the device, so there is nothing to ask for.
     */
    public void requestPermissionIfNecessary(Context context) {
    }
}

// Plain stand-in for the Pangle (穿山甲) ad SDK's TTAdNative, not the real SDK: it "loads" a
// full-screen video ad asynchronously on the main looper and reports it loaded, then cached.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdNative {
    /** The real SDK's error code for a request made before TTAdSdk.init. */
    private static final int ERROR_NOT_INITIALIZED = 4000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
    }

    public void loadFullScreenVideoAd(final AdSlot adSlot, final FullScreenVideoAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!TTAdSdk.isInitialized()) {
                    listener.onError(ERROR_NOT_INITIALIZED, "TTAdSdk is not initialized");
                    return;
                }
                TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
                listener.onFullScreenVideoAdLoad(ad);
                // The ad's video is kept by the ad object itself, so it is cached right after loading.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFullScreenVideoCached();
                    }
                });
            }
        });
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }
}

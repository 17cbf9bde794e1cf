// Plain stand-in for the Pangle (穿山甲) ad SDK's TTFullScreenVideoAd, not the real SDK. Showing it
// "plays" the video on the main looper: onAdShow, then after the video's length onVideoComplete and
// onAdClose; if the user skips (TTAdSdk.userSkips), onSkippedVideo and onAdClose instead. Each ad
// object plays once.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TTFullScreenVideoAd {
    /** Length of the stand-in ad video. */
    static final long VIDEO_MS = 5000;
    /** When the user may skip, as the real skip button appears after a few seconds. */
    static final long SKIP_AFTER_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private FullScreenVideoAdInteractionListener interactionListener;
    private boolean shown = false;

    TTFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    /**
     * The stand-in ad offers no app to download, so its download state is idle.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
        if (listener != null) {
            listener.onIdle();
        }
    }

    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String customScene) {
        if (shown) {
            return;
        }
        shown = true;
        final boolean skips = TTAdSdk.userSkips;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (interactionListener != null) {
                    interactionListener.onAdShow();
                }
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (interactionListener == null) {
                    return;
                }
                if (skips) {
                    interactionListener.onSkippedVideo();
                } else {
                    interactionListener.onVideoComplete();
                }
                interactionListener.onAdClose();
            }
        }, skips ? SKIP_AFTER_MS : VIDEO_MS);
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}

package com.example.infinitebrush.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * The feed's video player. It records that the playing video reached its end, which halts the
 * reward countdown (see CountDownView) until MainActivity clears the flag on the next item.
 */
public class MyVideoPlayer extends JzvdStd {
    /**
     * True once the current video has played to its end; MainActivity clears it when the user
     * settles on another item.
     */
    public static boolean isEnd = false;

    public MyVideoPlayer(Context context) {
        super(context);
    }

    public MyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        isEnd = true;
    }
}

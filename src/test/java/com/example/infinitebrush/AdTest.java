package com.example.infinitebrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infinitebrush.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jzvd.Jzvd;
import stubs.BackendServer;

/** The feed's full-screen ad, cached with the next page and shown six items before the end. */
@RunWith(RobolectricTestRunner.class)
public class AdTest {
    /** Swipes the feed on to item 14 of 20, where the ad loaded at item 8 shows and the feed stops. */
    private static void swipeToTheAd() {
        RecyclerView list = AppRun.launch(MainActivity.class).findViewById(R.id.rv_video);
        Drive.until(() -> list.getAdapter().getItemCount() == 10);
        for (int position = 1; position < 14; position++) {
            AppRun.swipe(list);
            AppRun.playing();
        }
        AppRun.swipe(list);
        assertNull(Jzvd.CURRENT_JZVD);
    }

    @Test
    public void aWatchedAdClaimsRewardTwoAndShowsTheGold() {
        AppRun.start();
        AppRun.login("13700000031");
        swipeToTheAd();
        AppRun.advance(5_000);
        Drive.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("+50金币", ((TextView) dialog.findViewById(R.id.tv_gold)).getText().toString());
        AppRun.advance(3_000);
        assertFalse(dialog.isShowing());
        assertEquals(BackendServer.videoUrl(14), AppRun.playing().jzDataSource.getCurrentUrl());
    }

    @Test
    public void aRefusedAdRewardResumesTheFeed() {
        AppRun.start();
        // A saved login whose account the backend does not know: it refuses the reward.
        Backstage.prefs().edit().putString("USER_ID", "1").commit();
        swipeToTheAd();
        ShadowToast.reset();
        AppRun.advance(5_000);
        Drive.until(() -> "用户不存在".equals(AppRun.toast()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(BackendServer.videoUrl(14), AppRun.playing().jzDataSource.getCurrentUrl());
    }
}

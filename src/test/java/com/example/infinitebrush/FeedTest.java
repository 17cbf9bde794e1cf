package com.example.infinitebrush;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infinitebrush.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.BackendServer;

/** The feed's first page, paging, the snapped item playing, and the server's refusal of a page past the end. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    @Test
    public void pagesThroughTheCatalogueAndPlaysEachSnappedItem() {
        AppRun.start();
        RecyclerView list = AppRun.launch(MainActivity.class).findViewById(R.id.rv_video);
        Drive.until(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(BackendServer.videoUrl(0), AppRun.playing().jzDataSource.getCurrentUrl());
        for (int position = 1; position <= 18; position++) {
            AppRun.swipe(list);
            if (position == 14) {
                AppRun.advance(6_000); // the ad cached at item 8 shows here; the stand-in plays it for 5 s
            }
            assertEquals(BackendServer.videoUrl(position), AppRun.playing().jzDataSource.getCurrentUrl());
            // The next page comes two items before the end.
            assertEquals(position < 8 ? 10 : 20, list.getAdapter().getItemCount());
        }
        // At item 18 the app asks for page 3, past the 20 videos of the catalogue.
        Drive.until(() -> "没有更多视频了".equals(AppRun.toast()));
        assertEquals(20, list.getAdapter().getItemCount());
    }
}

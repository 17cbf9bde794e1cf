package com.example.infinitebrush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.example.infinitebrush.activity.LoginActivity;
import com.example.infinitebrush.view.CountDownView;
import com.example.infinitebrush.view.MyVideoPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;
import stubs.BackendServer;

/** Runs the app against the replacement backend, with Robolectric's media player as the device's decoder. */
public final class AppRun {
    /** Length of every catalogue video. */
    public static final int VIDEO_MS = 45_000;

    private AppRun() {
    }

    /** Starts the backend and gives the media player the catalogue's videos; call first in each test. */
    public static void start() {
        BackendServer.start();
        // The app's and the player's static state outlives a test in Robolectric's class loader; the
        // last test's player is released, so that its media thread calls back no more.
        Jzvd.releaseAllVideos();
        JZMediaInterface.SAVED_SURFACE = null;
        MyVideoPlayer.isEnd = false;
        CountDownView.isEnd = false;
        TTAdSdk.userSkips = false;
        for (int i = 0; i < BackendServer.VIDEOS; i++) {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(VIDEO_MS, 0);
            info.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(BackendServer.videoUrl(i)), info);
        }
    }

    public static <T extends Activity> T launch(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Launches the screen the app asked to start last, checking that it is that screen. */
    public static <T extends Activity> T next(Class<T> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs a new user in through LoginActivity, reading the code the phone received; returns the user id. */
    public static String login(String phone) {
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ShadowToast.reset();
        click(login.findViewById(R.id.tv_get_code));
        Drive.until(() -> "验证码已发送".equals(toast()));
        ((EditText) login.findViewById(R.id.et_code)).setText(BackendServer.sentCode(phone));
        click(login.findViewById(R.id.bt_login));
        Drive.until(login::isFinishing);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return login.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE).getString("USER_ID", "");
    }

    /**
     * Waits until the current player plays, letting the clock run on a little for the first frame.
     * Robolectric draws no TextureView, so the surface the device's compositor would hand the player
     * is given here. ShadowMediaPlayer passes the first frame's report by when the clock moves on while
     * the media thread starts it; the report is then given here too.
     */
    public static Jzvd playing() {
        Drive.until(() -> {
            Jzvd player = Jzvd.CURRENT_JZVD;
            if (player != null && player.state == Jzvd.STATE_PREPARING && player.textureView != null
                    && player.textureView.getTag() == null) {
                player.textureView.setTag("surface");
                player.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 720, 1280);
            }
            if (player != null && player.state == Jzvd.STATE_PREPARED
                    && shadowOf(((JZMediaSystem) player.mediaInterface).mediaPlayer).getCurrentPositionRaw() > 1) {
                player.onInfo(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            }
            advance(5);
            return player != null && player.state == Jzvd.STATE_PLAYING;
        });
        return Jzvd.CURRENT_JZVD;
    }

    /** Flicks the feed on to the next item and waits until it has settled. */
    public static void swipe(RecyclerView feed) {
        int position = ((LinearLayoutManager) feed.getLayoutManager()).findFirstVisibleItemPosition();
        feed.smoothScrollToPosition(position + 1);
        do {
            advance(16);
        } while (feed.getScrollState() != RecyclerView.SCROLL_STATE_IDLE);
    }
}

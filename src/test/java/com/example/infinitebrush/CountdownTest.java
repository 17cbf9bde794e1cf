/*
 * Checks the feed's reward countdown on Robolectric's simulated clock. network swaps the shadow
 * ConnectivityManager's active network and broadcasts the change. The first test follows the
 * countdown through a disconnect and the video's end, then to the +10 reward on the next item. The
 * second checks that a logged-out user is shown a login prompt after 30 s, and that its button
 * starts LoginActivity and finishes the feed.
 */
package com.example.infinitebrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;


import com.example.infinitebrush.activity.LoginActivity;
import com.example.infinitebrush.activity.MainActivity;
import com.example.infinitebrush.view.CountDownView;
import com.example.infinitebrush.view.MyVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The 30 s reward countdown of the feed. */
@RunWith(RobolectricTestRunner.class)
public class CountdownTest {
    @Test
    public void countsOnlyWhileConnectedAndPlayingThenClaimsTheReward() {
        AppRun.start();
        AppRun.login("13700000021");
        MainActivity feed = AppRun.launch(MainActivity.class);
        View gold = feed.findViewById(R.id.ll_gold);
        AppRun.playing();
        AppRun.advance(10_000);
        network(false);
        AppRun.advance(25_000); // paused while disconnected
        network(true);
        // The video (45 s) ends 20 s into the countdown, which then halts until the next item.
        AppRun.advance(9_990);
        Drive.until(() -> MyVideoPlayer.isEnd);
        AppRun.advance(20_000);
        // After 20 more seconds the countdown is still stopped at 20 s, with no reward shown.
        assertTrue(CountDownView.isEnd);
        assertEquals(View.GONE, gold.getVisibility());
        AppRun.swipe(feed.findViewById(R.id.rv_video));
        AppRun.playing();
        assertFalse(CountDownView.isEnd || MyVideoPlayer.isEnd);
        // 20 s counted plus 9 s on the new item makes 29 s, still short of the reward.
        AppRun.advance(9_000);
        assertEquals(View.GONE, gold.getVisibility());
        AppRun.advance(1_500);
        // Another 1.5 s passes the 30 s mark, and the reward overlay appears.
        Drive.until(() -> gold.getVisibility() == View.VISIBLE);
        assertEquals("+10", ((TextView) feed.findViewById(R.id.tv_gold)).getText().toString());
        AppRun.advance(1_300);
        // The overlay hides within 1.3 s while the timer stays shown.
        assertEquals(View.GONE, gold.getVisibility());
        assertEquals(View.VISIBLE, feed.findViewById(R.id.cdv_timer).getVisibility());
    }

    @Test
    public void loggedOutUserIsPromptedToLogIn() {
        AppRun.start();
        MainActivity feed = AppRun.launch(MainActivity.class);
        AppRun.playing();
        // 100 ms past the 30 s countdown.
        AppRun.advance(30_100);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals("您已错过大量现金奖励，加入我们，开始刷赚人生",
                ((TextView) prompt.findViewById(R.id.tv_text)).getText().toString());
        AppRun.click(prompt.findViewById(R.id.txt_dialog_bind));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(feed).getNextStartedActivity().getComponent().getClassName());
        // Starting login also finishes the feed.
        assertTrue(feed.isFinishing());
    }

    private static void network(boolean connected) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments are state, type WIFI, subtype 0, available and connected, so the connected
        // flag follows the argument.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Advancing by zero runs the broadcast delivery queued on the main looper.
        AppRun.advance(0);
    }
}

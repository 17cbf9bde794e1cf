/*
 * Checks that the feed's three buttons each start the login screen while nobody is logged in.
 * After AppRun.login, the same buttons start the profile, gold tasks and earnings screens. opens
 * clicks a button and takes the next started intent from the feed's shadow, so each call uses up
 * one queued start.
 */
package com.example.infinitebrush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.example.infinitebrush.activity.GoldActivity;
import com.example.infinitebrush.activity.LoginActivity;
import com.example.infinitebrush.activity.MainActivity;
import com.example.infinitebrush.activity.ProfitActivity;
import com.example.infinitebrush.activity.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The feed's 我的 / 任务 / timer buttons. */
@RunWith(RobolectricTestRunner.class)
public class ButtonsTest {
    private static final int[] BUTTONS = {R.id.tv_info, R.id.tv_task, R.id.ll_timer};

    @Test
    public void buttonsAskToLogInUntilLoggedIn() {
        AppRun.start();
        MainActivity feed = AppRun.launch(MainActivity.class);
        for (int button : BUTTONS) {
            assertEquals(LoginActivity.class.getName(), opens(feed, button));
        }
        // login clears the queued started activities, so the intents read next come only from the
        // new feed.
        AppRun.login("13700000051");
        feed = AppRun.launch(MainActivity.class);
        assertEquals(UserInfoActivity.class.getName(), opens(feed, R.id.tv_info));
        assertEquals(GoldActivity.class.getName(), opens(feed, R.id.tv_task));
        assertEquals(ProfitActivity.class.getName(), opens(feed, R.id.ll_timer));
        // opens already used up the profile intent, so it is clicked again to queue one for
        // AppRun.next.
        AppRun.click(feed.findViewById(R.id.tv_info));
        Activity me = AppRun.next(UserInfoActivity.class);
        TextView phone = me.findViewById(R.id.tv_phone);
        // The profile loads the phone from the backend, so the check polls instead of asserting
        // once.
        Drive.until(() -> "13700000051".equals(phone.getText().toString()));
    }

    private static String opens(MainActivity feed, int button) {
        AppRun.click(feed.findViewById(button));
        // getNextStartedActivity returns null if the click started nothing, so a button that opens
        // no screen fails here with a NullPointerException.
        return shadowOf(feed).getNextStartedActivity().getComponent().getClassName();
    }
}

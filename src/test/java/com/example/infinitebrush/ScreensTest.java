/*
 * Checks the profile of a user logged in by phone, and the agreement pages reached from the login
 * screen. The profile test waits for the profile to load, reads the user's figures, then follows
 * its links to the daily tasks and earnings screens and goes back. It also starts the information
 * detail screen directly. The agreement test opens each link in turn and checks the title and the
 * URL type, 1 then 2.
 */
package com.example.infinitebrush;

import static com.example.infinitebrush.Backstage.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.example.infinitebrush.activity.DailyTasksActivity;
import com.example.infinitebrush.activity.InformationInfoActivity;
import com.example.infinitebrush.activity.LoginActivity;
import com.example.infinitebrush.activity.MainActivity;
import com.example.infinitebrush.activity.ProfitActivity;
import com.example.infinitebrush.activity.UserInfoActivity;
import com.example.infinitebrush.activity.WebActivity;
import com.example.infinitebrush.tool.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The profile, the agreement pages and the two layout-only screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Test
    public void profileShowsTheUserAndLeadsOn() {
        AppRun.start();
        AppRun.login("13900000951");
        MainActivity feed = AppRun.launch(MainActivity.class);
        AppRun.click(feed.findViewById(R.id.tv_info));
        UserInfoActivity me = AppRun.next(UserInfoActivity.class);
        // The profile fills in after the server answers, so the test waits for the phone number to
        // appear.
        Drive.until(() -> "13900000951".equals(text(me, R.id.tv_phone)));
        assertEquals("0", text(me, R.id.tv_gold));
        assertEquals("￥0", text(me, R.id.tv_money));
        // For a user who logged in by phone, the bind-phone entry is hidden.
        assertEquals(View.GONE, me.findViewById(R.id.tv_bind_phone).getVisibility());

        AppRun.click(me.findViewById(R.id.tv_daily_tasks));
        DailyTasksActivity tasks = AppRun.next(DailyTasksActivity.class);
        assertEquals("每日任务", text(tasks, R.id.tv_title));
        // The profile is still usable under Robolectric after opening the tasks screen, so its
        // next link is clicked without going back.
        AppRun.click(me.findViewById(R.id.tv_profit));
        AppRun.next(ProfitActivity.class);
        AppRun.click(me.findViewById(R.id.ll_left));
        assertTrue(me.isFinishing());

        // Nothing in the app opens the information detail; it shows its layout when started.
        InformationInfoActivity detail = AppRun.launch(InformationInfoActivity.class);
        assertEquals("资讯详情", text(detail, R.id.tv_title));
    }

    @Test
    public void agreementsOpenFromTheLoginScreen() {
        AppRun.start();
        MainActivity feed = AppRun.launch(MainActivity.class);
        AppRun.click(feed.findViewById(R.id.tv_info));
        LoginActivity login = AppRun.next(LoginActivity.class);
        int[] links = {R.id.tv_privacy_agreement, R.id.tv_user_agreement};
        String[] titles = {"隐私政策", "用户协议"};
        // Pass 0 checks the privacy link with type=1 and pass 1 the user agreement with type=2.
        for (int i = 0; i < 2; i++) {
            AppRun.click(login.findViewById(links[i]));
            WebActivity web = AppRun.next(WebActivity.class);
            assertEquals(titles[i], text(web, R.id.tv_title));
            WebView view = web.findViewById(R.id.wv_agreement);
            assertEquals(Constants.BASE_URL + "common/agreement?type=" + (i + 1), shadowOf(view).getLastLoadedUrl());
            // The back button finishes the web screen before the next link is tried.
            AppRun.click(web.findViewById(R.id.ll_left));
            assertTrue(web.isFinishing());
        }
    }
}

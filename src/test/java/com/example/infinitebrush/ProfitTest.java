/*
 * Tests the earnings screen opened from the feed's timer. The screen first shows its empty state
 * for both the gold and the cash tabs. Rewards are then posted straight to the backend, and
 * switching tabs reloads the gold list, which arrives in pages of ten. pull() fakes a drag gesture
 * on the refresh layout: a drag up at the end of the list appends the next page, and a drag down
 * at the top reloads page 1 alone.
 */
package com.example.infinitebrush;

import static com.example.infinitebrush.Backstage.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.infinitebrush.activity.CashOutActivity;
import com.example.infinitebrush.activity.MainActivity;
import com.example.infinitebrush.activity.ProfitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The earnings screen (我的收益), opened from the feed's timer. */
@RunWith(RobolectricTestRunner.class)
public class ProfitTest {
    /** Drags the list by dy pixels and lets go; PullToRefreshLayout answers 500 ms later. */
    private static void pull(ProfitActivity screen, float dy) {
        View layout = screen.findViewById(R.id.ptrl_detailed);
        // An upward drag (negative dy) starts low at y=500 and ends at 100; a downward drag starts
        // at 100.
        float y = dy > 0 ? 100 : 500;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 4; i++) {
            // Four equal steps: for dy -400 the moves reach y = 400, 300, 200 and 100.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y + dy * i / 4, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, y + dy, 0));
        AppRun.advance(500);
    }

    @Test
    public void earningsPageRefreshAndLeadToCashOut() {
        AppRun.start();
        String userid = AppRun.login("13900000911");
        // The feed is built through a controller so it can be paused when the earnings screen
        // takes the front.
        ActivityController<MainActivity> feed = Robolectric.buildActivity(MainActivity.class).setup();
        AppRun.click(feed.get().findViewById(R.id.ll_timer));
        feed.pause();
        ProfitActivity profit = AppRun.next(ProfitActivity.class);
        Drive.until(() -> "暂无数据".equals(AppRun.toast()));
        assertEquals(View.VISIBLE, profit.findViewById(R.id.ll_default).getVisibility());
        assertEquals("还没有金币明细哦，快去看视频赚金币吧", text(profit, R.id.tv_default));

        // Eleven watching rewards earned meanwhile.
        for (int i = 0; i < 11; i++) {
            // Each post adds one watching reward; eleven of them make a full page of ten plus one
            // row on page 2, and the 110 gold shown below means 10 per reward.
            Backstage.post("common/findtime", "userid", userid, "type", "1");
        }
        // Switching to the cash tab and back makes the gold list load again, this time with the
        // new rewards.
        AppRun.click(profit.findViewById(R.id.rb_money));
        Drive.until(() -> "还没有现金明细哦，提现试试吧".equals(text(profit, R.id.tv_default)));
        AppRun.click(profit.findViewById(R.id.rb_gold));
        ListView list = profit.findViewById(R.id.rv_detailed);
        Drive.until(() -> list.getCount() == 10);
        assertEquals(View.VISIBLE, profit.findViewById(R.id.ptrl_detailed).getVisibility());
        assertEquals("110", text(profit, R.id.tv_gold));
        assertEquals("￥0", text(profit, R.id.tv_money));

        // Pull up at the end: page 2 is appended; an empty page 3 keeps the rows.
        list.setSelection(9);
        AppRun.advance(100);
        pull(profit, -400);
        Drive.until(() -> list.getCount() == 11);
        AppRun.advance(100);
        // The appended row is the eleventh reward, shown as +10 gold.
        assertEquals("+10", ((TextView) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.tv_money)).getText().toString());
        list.setSelection(10);
        AppRun.advance(2000);
        // Clearing earlier toasts makes the wait below see only the 暂无数据 that page 3 produces.
        ShadowToast.reset();
        pull(profit, -400);
        Drive.until(() -> "暂无数据".equals(AppRun.toast()));
        // An empty page 3 leaves the eleven rows and the list in place instead of the empty-state
        // view.
        assertEquals(11, list.getCount());
        assertEquals(View.VISIBLE, profit.findViewById(R.id.ptrl_detailed).getVisibility());

        // Pull down at the top: back to page 1 only.
        list.setSelection(0);
        AppRun.advance(2000);
        pull(profit, 400);
        // Pulling down at the top drops the appended page and keeps only page 1's ten rows.
        Drive.until(() -> list.getCount() == 10);

        // The cash-out button opens the cash-out screen and closes the earnings screen.
        AppRun.click(profit.findViewById(R.id.bt_goto_cashout));
        AppRun.next(CashOutActivity.class);
        assertTrue(profit.isFinishing());
    }
}

package com.example.infinitebrush;

import static com.example.infinitebrush.Backstage.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.example.infinitebrush.activity.AnswerActivity;
import com.example.infinitebrush.activity.GoldActivity;
import com.example.infinitebrush.activity.MainActivity;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The gold tasks screen (任务) and the quiz it opens, for a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class GoldTest {
    private String userid;

    private GoldActivity openTasks(String phone) {
        userid = AppRun.login(phone);
        ActivityController<MainActivity> feed = Robolectric.buildActivity(MainActivity.class).setup();
        AppRun.click(feed.get().findViewById(R.id.tv_task));
        feed.pause(); // the feed's countdown rests while the tasks are in front
        GoldActivity gold = AppRun.next(GoldActivity.class);
        Drive.until(() -> ((ListView) gold.findViewById(R.id.lv_gold)).getChildCount() == 7);
        return gold;
    }

    private static View row(GoldActivity gold, int position) {
        return ((ListView) gold.findViewById(R.id.lv_gold)).getChildAt(position);
    }

    /** Taps the row's button; an ad, once shown, plays for 5 s. */
    private static void tap(GoldActivity gold, int position) {
        AppRun.click(row(gold, position).findViewById(R.id.ll_type));
        AppRun.advance(5000);
    }

    private int goldOfUser() {
        return Integer.parseInt(JsonParser.parseString(Backstage.post("user/findinfo", "userid", userid))
                .getAsJsonObject().get("gold").getAsString());
    }

    @Test
    public void tasksPayForWatchedAdsAndLeadOn() throws InterruptedException {
        AppRun.start();
        GoldActivity gold = openTasks("13900000901");
        assertEquals("刷视频", text(row(gold, 0), R.id.tv_title));
        assertEquals("看视频", text(row(gold, 0), R.id.tv_type));
        assertEquals(View.GONE, row(gold, 0).findViewById(R.id.ll_gold).getVisibility());
        assertEquals("福利视频(0/5)", text(row(gold, 1), R.id.tv_title));
        assertEquals("+100", text(row(gold, 1), R.id.tv_gold));

        // The first tap only loads the ad; from then on every tap plays one, and each watched ad pays.
        tap(gold, 1);
        for (int i = 1; i <= 5; i++) {
            tap(gold, 1);
            Drive.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
            AlertDialog success = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("+100金币", ((TextView) success.findViewById(R.id.tv_gold)).getText().toString());
            AppRun.click(success.findViewById(R.id.iv_close));
            String progress = "福利视频(" + i + "/5)";
            Drive.until(() -> progress.equals(text(row(gold, 1), R.id.tv_title)));
        }
        // A done task plays no ad: no reward dialog, no refusal from the server.
        assertEquals("已完成", text(row(gold, 1), R.id.tv_type));
        ShadowToast.reset();
        tap(gold, 1);
        Thread.sleep(300);
        AppRun.advance(0);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(AppRun.toast());
        assertEquals(500, goldOfUser());

        // A skipped ad pays nothing.
        TTAdSdk.userSkips = true;
        tap(gold, 2);
        assertEquals("视频被跳过，无法获得奖励！", AppRun.toast());
        TTAdSdk.userSkips = false;
        tap(gold, 2);
        Drive.until(() -> "看视频赚金币(1/10)".equals(text(row(gold, 2), R.id.tv_title)));
        assertEquals(550, goldOfUser());

        tap(gold, 3);
        assertEquals("敬请期待！", AppRun.toast());
        tap(gold, 4);
        assertEquals("即将上线！", AppRun.toast());
        tap(gold, 5);
        AppRun.next(AnswerActivity.class);
        tap(gold, 0);
        assertTrue(gold.isFinishing());
    }

    @Test
    public void quizPaysForTheAnswerAndDoublesByAd() {
        AppRun.start();
        GoldActivity gold = openTasks("13900000902");
        // Right answer, reported on leaving: 50.
        AnswerActivity quiz = answer(gold, true);
        assertEquals("棒棒哒，回答正确", text(quiz, R.id.tv_question));
        assertEquals("金币+50", text(quiz, R.id.tv_gold_num));
        AppRun.click(quiz.findViewById(R.id.ll_left));
        Drive.until(quiz::isFinishing);
        assertEquals(50, goldOfUser());

        // Wrong answer, doubled by a watched ad: 2 x 10.
        quiz = answer(gold, false);
        assertEquals("  好可惜，回答错误", text(quiz, R.id.tv_question));
        assertEquals("金币+10", text(quiz, R.id.tv_gold_num));
        AppRun.click(quiz.findViewById(R.id.bt_double));
        AppRun.advance(5000);
        Drive.until(quiz::isFinishing);
        assertEquals(70, goldOfUser());

        // A skipped ad does not double; a volume key reports nothing, the back key reports the answer
        // and the screen closes on the reply.
        quiz = answer(gold, false);
        TTAdSdk.userSkips = true;
        AppRun.click(quiz.findViewById(R.id.bt_double));
        AppRun.advance(5000);
        assertEquals("视频被跳过，无法获得奖励！", AppRun.toast());
        assertFalse(quiz.isFinishing());
        quiz.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        quiz.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        quiz.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(quiz.isFinishing());
        Drive.until(quiz::isFinishing);
        assertEquals(80, goldOfUser());
    }

    /** Opens the quiz from the tasks, waits for the question and picks the right or a wrong option. */
    private static AnswerActivity answer(GoldActivity gold, boolean right) {
        AppRun.click(row(gold, 5).findViewById(R.id.ll_type));
        AnswerActivity quiz = AppRun.next(AnswerActivity.class);
        TextView a = quiz.findViewById(R.id.rb_answer1);
        Drive.until(() -> a.getText().length() > 0);
        boolean aIsRight = text(quiz, R.id.tv_true_answer).equals("正确答案：" + a.getText());
        AppRun.click(quiz.findViewById(aIsRight == right ? R.id.rb_answer1 : R.id.rb_answer2));
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.ll_answer).getVisibility());
        return quiz;
    }
}

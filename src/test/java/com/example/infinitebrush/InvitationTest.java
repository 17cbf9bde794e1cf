/*
 * Walks a friend's account and then an inviter's account through the invitation screen.
 * invitations() goes from the feed through the profile to the invitation screen. enter() fills in
 * and confirms the code dialog. The friend logs in last, so its code is the one on screen while it
 * copies the code and tries an empty, an unknown and then the inviter's code. A second login of
 * the inviter then reloads the screen to check the invitee count, the reward and the link to the
 * earnings screen.
 */
package com.example.infinitebrush;

import static com.example.infinitebrush.Backstage.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;

import com.example.infinitebrush.activity.InvitationActivity;
import com.example.infinitebrush.activity.MainActivity;
import com.example.infinitebrush.activity.ProfitActivity;
import com.example.infinitebrush.activity.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Invitations (邀请好友), reached from the profile; the WeChat shares are WeChatTest's. */
@RunWith(RobolectricTestRunner.class)
public class InvitationTest {
    /** 我的 → 邀请好友, once the profile has brought the invitation code. */
    private static InvitationActivity invitations() {
        // setup() creates, starts and resumes the feed; the controller is kept only so the feed
        // can be paused once the profile takes the front.
        ActivityController<MainActivity> feed = Robolectric.buildActivity(MainActivity.class).setup();
        AppRun.click(feed.get().findViewById(R.id.tv_info));
        feed.pause();
        UserInfoActivity me = AppRun.next(UserInfoActivity.class);
        // The balance leaving ￥0.00 is taken as the sign that the profile request has answered;
        // clicking earlier could open the invitations before the code arrived.
        Drive.until(() -> !"￥0.00".equals(text(me, R.id.tv_money)));
        AppRun.click(me.findViewById(R.id.tv_invitation));
        return AppRun.next(InvitationActivity.class);
    }

    /** Opens 填写邀请码, types the code and confirms. */
    private static void enter(InvitationActivity screen, String code) {
        AppRun.click(screen.findViewById(R.id.tv_right));
        // ShadowAlertDialog returns the most recently shown dialog, so this picks up the one the
        // click just opened and must run before any other dialog appears.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_invicode)).setText(code);
        AppRun.click(dialog.findViewById(R.id.tv_down));
    }

    @Test
    public void friendEntersTheCodeAndTheInviterSeesIt() {
        AppRun.start();
        String inviter = AppRun.login("13900000941");
        String friend = AppRun.login("13900000942");
        InvitationActivity screen = invitations();
        assertEquals(friend, text(screen, R.id.tv_invitation_code));
        AppRun.click(screen.findViewById(R.id.ll_copy_invitation));
        assertEquals("您的邀请码已复制，快去发给您的好友吧", AppRun.toast());
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("我的无限刷邀请码" + friend + ",快来无限刷和我赚钱吧", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // An empty code is refused locally: the toast comes at once and the dialog stays open, so
        // it is dismissed before the next attempt.
        enter(screen, "");
        assertEquals("请输入邀请码", AppRun.toast());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Prefixing 9 to a real code gives one that belongs to no user; the server's refusal
        // leaves the screen open.
        enter(screen, "9" + inviter);
        Drive.until(() -> "邀请码不存在".equals(AppRun.toast()));
        assertFalse(screen.isFinishing());
        // The inviter's real code is accepted and the screen closes itself.
        enter(screen, inviter);
        Drive.until(() -> "填写成功".equals(AppRun.toast()));
        assertTrue(screen.isFinishing());

        // The inviter's screen: one invitee, 1 yuan earned, 26 estimated, and on to the earnings.
        AppRun.login("13900000941");
        InvitationActivity mine = invitations();
        ListView invitees = mine.findViewById(R.id.mlv_invitation);
        // The invitee list fills asynchronously; waiting for exactly one row also shows that the
        // friend was counted once.
        Drive.until(() -> invitees.getCount() == 1);
        assertEquals(inviter, text(mine, R.id.tv_invitation_code));
        assertEquals("1", text(mine, R.id.tv_num));
        assertEquals("1", text(mine, R.id.tv_money));
        assertEquals("26.00", text(mine, R.id.tv_estimate_money));
        // Advancing the clock lets the list lay out its rows so that getChildAt(0) exists.
        AppRun.advance(100);
        // The friend's phone 13900000942 is shown with only its first three and last four digits.
        assertEquals("139****0942", text(invitees.getChildAt(0), R.id.tv_name));
        assertEquals("1元现金红包", text(invitees.getChildAt(0), R.id.tv_state));
        AppRun.click(mine.findViewById(R.id.ll_cash_out));
        AppRun.next(ProfitActivity.class);
        assertTrue(mine.isFinishing());
    }
}

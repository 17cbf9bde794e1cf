/*
 * Runs the app against a stub WeChat app and a stub OAuth server. The tests cover sharing a video,
 * WeChat login including token checks and refresh, binding WeChat during cash-out, the share
 * task's reward, and invitation shares with refused and cancelled answers. servers() resets things
 * before each test. In each test, WeChatApp.install() comes before the click that talks to WeChat;
 * receive() takes the request the app sent, and answer() delivers WeChat's reply through the entry
 * screen and returns that screen. shareBroadcastSent() tells whether the app announced a share
 * that the gold tasks had asked for.
 */
package com.example.infinitebrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infinitebrush.activity.CashOutActivity;
import com.example.infinitebrush.activity.GoldActivity;
import com.example.infinitebrush.activity.InvitationActivity;
import com.example.infinitebrush.activity.LoginActivity;
import com.example.infinitebrush.activity.MainActivity;
import com.example.infinitebrush.activity.UserInfoActivity;
import com.example.infinitebrush.adapter.VideoViewHolder;
import com.example.infinitebrush.tool.Constants;
import com.example.infinitebrush.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.BackendServer;
import stubs.WeChatApp;
import stubs.WeChatOAuthServer;

/** The app with the WeChat app and its OAuth server: login, the entry screen's answers and every share to WeChat. */
@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
    @Before
    public void servers() {
        AppRun.start();
        WeChatOAuthServer.start();
        // Constants.isShare is static, so it can survive from an earlier test; clearing it keeps
        // one test's share request from affecting the next.
        Constants.isShare = false;
    }

    private static boolean shareBroadcastSent() {
        // Scans every broadcast the application has sent so far for the Constants.share action.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (Constants.share.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A user logged in by phone (what LoginActivity keeps; a finished LoginActivity, never destroyed under
     * Robolectric, would still take the WeChat login broadcast) opens 我的 from the feed.
     */
    private static UserInfoActivity mine(String phone) {
        // commit() writes the user synchronously, so the feed launched next already finds a
        // logged-in user.
        Backstage.prefs().edit().putString("USER_ID", Backstage.userOn(phone)).putString("USER_PHONE", phone)
                .putString("USER_VID", "").commit();
        AppRun.click(AppRun.launch(MainActivity.class).findViewById(R.id.tv_info));
        UserInfoActivity mine = AppRun.next(UserInfoActivity.class);
        // The MONEY entry appears once the profile's request has answered, so the returned screen
        // has loaded.
        Drive.until(() -> Backstage.prefs().contains("MONEY"));
        return mine;
    }

    @Test
    public void aVideoIsSharedFromTheFeed() {
        WeChatApp.install();
        RecyclerView feed = AppRun.launch(MainActivity.class).findViewById(R.id.rv_video);
        // The first video row is bound asynchronously.
        Drive.until(() -> feed.findViewHolderForAdapterPosition(0) != null);
        VideoViewHolder item = (VideoViewHolder) feed.findViewHolderForAdapterPosition(0);
        AppRun.click(item.iv_share);
        SendMessageToWX.Req req = (SendMessageToWX.Req) WeChatApp.receive();
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        // The share links the backend's URL for video 0, uses the row's text as its description
        // and carries a non-empty thumbnail.
        assertEquals(BackendServer.videoUrl(0), ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals(item.tv_content.getText().toString(), req.message.description);
        assertTrue(req.message.thumbData.length > 0);
        Activity entry = WeChatApp.answer(ErrCode.ERR_OK);
        assertTrue(entry.isFinishing());
        // Only a share the gold tasks asked for is reported.
        assertFalse(shareBroadcastSent());
    }

    @Test
    public void weChatLoginEndsLoggedInOnTheFeedAndAgainWithTheSavedToken() {
        WeChatApp.install();
        AppRun.click(AppRun.launch(MainActivity.class).findViewById(R.id.tv_info));
        // Holding the controller lets the test destroy this login screen after the login, so it
        // cannot take the later WeChat login broadcasts.
        ActivityController<LoginActivity> screen = Backstage.open(LoginActivity.class);
        LoginActivity login = screen.get();
        AppRun.click(login.findViewById(R.id.iv_weixin));
        // The login asks WeChat for the snsapi_userinfo scope.
        assertEquals("snsapi_userinfo", ((SendAuth.Req) WeChatApp.receive()).scope);
        WeChatApp.answer(ErrCode.ERR_OK);
        Drive.until(login::isFinishing);
        screen.pause().stop().destroy();
        assertEquals("登录成功", AppRun.toast());
        String userid = Backstage.prefs().getString("USER_ID", "");
        String openid = login.getSharedPreferences("USER", Context.MODE_PRIVATE).getString(WXEntryActivity.WEIXIN_OPENID_KEY, "");
        assertFalse(userid.isEmpty());
        assertTrue(openid.startsWith("o"));
        // The WeChat openid is saved under USER and copied into USER_VID; a WeChat user has an
        // empty phone.
        assertEquals(openid, Backstage.prefs().getString("USER_VID", ""));
        assertEquals("", Backstage.prefs().getString("USER_PHONE", null));
        // On the new feed the user is logged in: 我的 opens the user screen.
        AppRun.click(AppRun.next(MainActivity.class).findViewById(R.id.tv_info));
        AppRun.next(UserInfoActivity.class);

        // Logged out, the next WeChat login checks the saved token (sns/auth) and finds the same user.
        Backstage.prefs().edit().clear().commit();
        LoginActivity again = AppRun.launch(LoginActivity.class);
        AppRun.click(again.findViewById(R.id.iv_weixin));
        WeChatApp.answer(ErrCode.ERR_OK);
        Drive.until(again::isFinishing);
        assertEquals(userid, Backstage.prefs().getString("USER_ID", ""));

        // A saved token that WeChat no longer takes (sns/auth answers an error) is refreshed first.
        SharedPreferences tokens = again.getSharedPreferences("USER", Context.MODE_PRIVATE);
        // Overwriting the saved access token makes the token check fail, which forces the refresh
        // path.
        tokens.edit().putString(WXEntryActivity.WEIXIN_ACCESS_TOKEN_KEY, "expired").commit();
        Backstage.prefs().edit().clear().commit();
        LoginActivity third = AppRun.launch(LoginActivity.class);
        AppRun.click(third.findViewById(R.id.iv_weixin));
        WeChatApp.answer(ErrCode.ERR_OK);
        Drive.until(third::isFinishing);
        assertEquals(userid, Backstage.prefs().getString("USER_ID", ""));
        // The login succeeds for the same user, and the saved token has been replaced.
        assertNotEquals("expired", tokens.getString(WXEntryActivity.WEIXIN_ACCESS_TOKEN_KEY, ""));
    }

    @Test
    public void withoutWeChatLoginSaysItIsNotInstalled() {
        LoginActivity login = AppRun.launch(LoginActivity.class);
        AppRun.click(login.findViewById(R.id.iv_weixin));
        assertEquals("您的设备未安装微信客户端", AppRun.toast());
        // Without WeChat installed, the app only shows a toast and starts nothing.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void cashOutBindsWeChatThroughItsPopup() {
        UserInfoActivity mine = mine("13900000711");
        String userid = Backstage.prefs().getString("USER_ID", "");
        WeChatApp.install();
        AppRun.click(mine.findViewById(R.id.tv_cash_out));
        CashOutActivity cashOut = AppRun.next(CashOutActivity.class);
        AppRun.click(cashOut.findViewById(R.id.bt_cash));
        // Cash-out without a bound WeChat account opens the binding popup instead.
        PopupWindow bind = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(bind.isShowing());
        AppRun.click(bind.getContentView().findViewById(R.id.iv_wx));
        assertFalse(bind.isShowing());
        WeChatApp.answer(ErrCode.ERR_OK);
        // Binding keeps the same user id and stores the openid as USER_VID.
        Drive.until(() -> !Backstage.prefs().getString("USER_VID", "").isEmpty());
        assertEquals(userid, Backstage.prefs().getString("USER_ID", ""));
        assertEquals(cashOut.getSharedPreferences("USER", Context.MODE_PRIVATE).getString(WXEntryActivity.WEIXIN_OPENID_KEY, ""),
                Backstage.prefs().getString("USER_VID", ""));
        // Bound, cash-out goes on to its next check instead of the popup.
        AppRun.click(cashOut.findViewById(R.id.bt_cash));
        // With WeChat bound, the next click fails on the amount check, since this user has earned
        // nothing.
        assertEquals("提现金额不得大于可提现金额", AppRun.toast());
    }

    @Test
    public void theShareTaskPaysForOneSentShare() {
        AppRun.login("13900000712");
        WeChatApp.install();
        AppRun.click(AppRun.launch(MainActivity.class).findViewById(R.id.tv_task));
        GoldActivity gold = AppRun.next(GoldActivity.class);
        ListView tasks = gold.findViewById(R.id.lv_gold);
        // The task list has seven rows, and the seventh, at index 6, is the share task.
        Drive.until(() -> tasks.getChildCount() == 7);
        AppRun.click(tasks.getChildAt(6).findViewById(R.id.ll_type));
        SendMessageToWX.Req req = (SendMessageToWX.Req) WeChatApp.receive();
        assertEquals("无限刷", req.message.title);
        // The backend's share page, as the invitation shares link it.
        assertEquals("http://203.0.113.10:8099/common/share", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        WeChatApp.answer(ErrCode.ERR_OK);
        // Because the gold tasks asked for this share, a successful answer sends the share
        // broadcast.
        assertTrue(shareBroadcastSent());
        Drive.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog reward = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("+100金币", ((TextView) reward.findViewById(R.id.tv_gold)).getText().toString());
        AppRun.click(reward.findViewById(R.id.iv_close));
        // After the reward dialog is closed, the row reads 已完成 and the share request flag is
        // cleared.
        Drive.until(() -> "已完成".equals(((TextView) tasks.getChildAt(6).findViewById(R.id.tv_type)).getText().toString()));
        assertFalse(Constants.isShare);
        // Done for today: the row sends nothing to WeChat any more.
        AppRun.click(tasks.getChildAt(6).findViewById(R.id.ll_type));
        // A finished task starts nothing when clicked again.
        assertNull(shadowOf(gold).getNextStartedActivity());
    }

    @Test
    public void invitationSharesToChatAndMomentsAndWeChatAnswersRefusedOrCancelled() {
        UserInfoActivity mine = mine("13900000713");
        WeChatApp.install();
        AppRun.click(mine.findViewById(R.id.tv_invitation));
        InvitationActivity invitation = AppRun.next(InvitationActivity.class);
        AppRun.click(invitation.findViewById(R.id.ll_invitation));
        // The panel is read once and used for both shares, so the second click on ll_invitation
        // must show the same popup again.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View panel = share.getContentView();
        AppRun.click(panel.findViewById(R.id.tv_wechat));
        assertEquals(SendMessageToWX.Req.WXSceneSession, ((SendMessageToWX.Req) WeChatApp.receive()).scene);
        // ERR_AUTH_DENIED finishes the entry screen and shows 已拒绝; ERR_USER_CANCEL below shows
        // 已取消.
        assertTrue(WeChatApp.answer(ErrCode.ERR_AUTH_DENIED).isFinishing());
        assertEquals("已拒绝", AppRun.toast());
        AppRun.click(invitation.findViewById(R.id.ll_invitation));
        AppRun.click(panel.findViewById(R.id.tv_pengyouquan));
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) WeChatApp.receive()).scene);
        WeChatApp.answer(ErrCode.ERR_USER_CANCEL);
        assertEquals("已取消", AppRun.toast());
        // Neither invitation share was asked for by the gold tasks, so no share broadcast is sent.
        assertFalse(shareBroadcastSent());
    }
}

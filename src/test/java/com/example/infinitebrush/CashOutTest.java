/*
 * Builds balances through direct backend calls and then drives the app's screens from profile or
 * earnings through cash-out and the code screen, or through binding a phone. The direct calls are
 * friends entering the user's invitation code and the user binding WeChat. profile and
 * fromEarnings build a fresh feed, click its button and pause it before opening the next screen,
 * as Android does when a screen is covered. Backstage.open keeps controllers, so a test can resume
 * a screen it returns to. info reads money and examine from the backend to check the outcome.
 */
package com.example.infinitebrush;

import static com.example.infinitebrush.Backstage.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.example.infinitebrush.activity.BindPhoneActivity;
import com.example.infinitebrush.activity.CashOutActivity;
import com.example.infinitebrush.activity.CashOutSuccessActivity;
import com.example.infinitebrush.activity.MainActivity;
import com.example.infinitebrush.activity.ProfitActivity;
import com.example.infinitebrush.activity.UserInfoActivity;
import com.example.infinitebrush.activity.VerificationCodeActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.BackendServer;

/**
 * Cash-out from the profile (我的) and from the earnings (我的收益), its checks, the code screen, binding
 * a phone.
 */
@RunWith(RobolectricTestRunner.class)
public class CashOutTest {
    /** From the feed's 我的 to the profile, once it has loaded. */
    private static ActivityController<UserInfoActivity> profile() {
        // A fresh feed instance queues exactly one start intent from the click, which
        // Backstage.open then consumes.
        ActivityController<MainActivity> feed = Robolectric.buildActivity(MainActivity.class).setup();
        AppRun.click(feed.get().findViewById(R.id.tv_info));
        feed.pause();
        ActivityController<UserInfoActivity> me = Backstage.open(UserInfoActivity.class);
        // The balance comes from the backend, so the wait lasts until the label no longer shows
        // its initial text.
        Drive.until(() -> !"￥0.00".equals(text(me.get(), R.id.tv_money)));
        return me;
    }

    /** From the feed's timer to the earnings, once they show the balance, and on to 去提现. */
    private static CashOutActivity fromEarnings(String balance) {
        ActivityController<MainActivity> feed = Robolectric.buildActivity(MainActivity.class).setup();
        AppRun.click(feed.get().findViewById(R.id.ll_timer));
        feed.pause();
        ProfitActivity profit = AppRun.next(ProfitActivity.class);
        // The exact expected text is awaited rather than any change, because a zero balance must
        // be told apart from the screen's unloaded state.
        Drive.until(() -> balance.equals(text(profit, R.id.tv_money)));
        AppRun.click(profit.findViewById(R.id.bt_goto_cashout));
        return AppRun.next(CashOutActivity.class);
    }

    /** The user binds WeChat, and the app keeps the vid as its WeChat login does. */
    private static void bindWeChat(String phone, String userid) {
        // The openid is the phone prefixed with "wx-", so each phone binds its own WeChat
        // identity. The reply's vid is kept under USER_VID, and cash-out then treats the user as
        // bound.
        String bound = Backstage.post("user/wechatlogin", "openid", "wx-" + phone, "userid", userid);
        Backstage.prefs().edit().putString("USER_VID", JsonParser.parseString(bound).getAsJsonObject().get("vid").getAsString()).commit();
    }

    /**
     * findinfo's data is an object, so post returns it as JSON text to be parsed here.
     */
    private static JsonObject info(String userid) {
        return JsonParser.parseString(Backstage.post("user/findinfo", "userid", userid)).getAsJsonObject();
    }

    @Test
    public void cashOutWithTheCodeSentToThePhone() {
        AppRun.start();
        String phone = "13900000921";
        String userid = AppRun.login(phone);
        // A friend enters this user's invitation code (1 yuan), and the user has bound WeChat.
        Backstage.post("invitation/addinvitation", "userid", Backstage.userOn("13900000922"), "code", userid);
        bindWeChat(phone, userid);

        UserInfoActivity me = profile().get();
        assertEquals("￥1", text(me, R.id.tv_money));
        AppRun.click(me.findViewById(R.id.tv_cash_out));
        CashOutActivity cash = AppRun.next(CashOutActivity.class);
        GridView amounts = cash.findViewById(R.id.gv_cash);
        // The amount grid fills after a load, and four options are expected.
        Drive.until(() -> amounts.getChildCount() == 4);
        assertEquals("￥1", text(cash, R.id.tv_cash_money));
        assertEquals("￥0", text(cash, R.id.tv_examine_money));

        // Option 3 is 20 yuan against a 1 yuan balance. The refusal is asserted straight after the
        // click with no wait, so the check needs no backend reply.
        amounts.performItemClick(amounts.getChildAt(3), 3, 3);
        assertEquals("20元", text(amounts.getChildAt(3), R.id.tv_money));
        AppRun.click(cash.findViewById(R.id.bt_cash));
        assertEquals("提现金额不得大于可提现金额", AppRun.toast());

        // Option 0 is the 0.3 yuan amount, as the code screen then shows.
        amounts.performItemClick(amounts.getChildAt(0), 0, 0);
        AppRun.click(cash.findViewById(R.id.bt_cash));
        Drive.until(cash::isFinishing);
        VerificationCodeActivity verify = AppRun.next(VerificationCodeActivity.class);
        assertEquals("￥0.3", text(verify, R.id.tv_money));
        assertEquals("验证码已发送至" + phone, text(verify, R.id.tv_phone));
        // Submitting with the code field empty is refused at once.
        AppRun.click(verify.findViewById(R.id.bt_submit));
        assertEquals("请输入验证码", AppRun.toast());

        // After the countdown the code can be sent again; the first one no longer counts.
        String first = BackendServer.sentCode(phone);
        // The resend countdown takes exactly 60 s of simulated time before the button reads 获取验证码
        // again.
        AppRun.advance(60_000);
        assertEquals("获取验证码", text(verify, R.id.tv_get_code));
        AppRun.click(verify.findViewById(R.id.tv_get_code));
        // The resend is asynchronous, so the backend's stored code is polled until it differs from
        // the first.
        Drive.until(() -> !first.equals(BackendServer.sentCode(phone)));
        ((EditText) verify.findViewById(R.id.et_code)).setText(first);
        AppRun.click(verify.findViewById(R.id.bt_submit));
        // The stale first code is rejected by the backend's reply, hence the wait for the toast.
        Drive.until(() -> "验证码错误".equals(AppRun.toast()));

        ((EditText) verify.findViewById(R.id.et_code)).setText(BackendServer.sentCode(phone));
        AppRun.click(verify.findViewById(R.id.bt_submit));
        Drive.until(verify::isFinishing);
        CashOutSuccessActivity done = AppRun.next(CashOutSuccessActivity.class);
        AppRun.click(done.findViewById(R.id.bt_ok));
        AppRun.next(MainActivity.class);
        assertTrue(done.isFinishing());
        // Worked numbers: 1 yuan balance minus 0.3 withdrawn leaves 0.7 as money, and the
        // withdrawn 0.3 is recorded under examine.
        assertEquals("0.7", info(userid).get("money").getAsString());
        assertEquals("0.3", info(userid).get("examine").getAsString());
    }

    @Test
    public void cashOutFromTheEarningsShowsTheBalanceOfTheUserLoggedIn() {
        AppRun.start();
        String phone = "13900000961";
        String userid = AppRun.login(phone);
        // Friends 13900000962 to 13900000964 each enter the code, giving a 3 yuan balance.
        for (int friend = 2; friend <= 4; friend++) {
            Backstage.post("invitation/addinvitation", "userid", Backstage.userOn("1390000096" + friend), "code", userid);
        }
        bindWeChat(phone, userid);
        CashOutActivity cash = fromEarnings("￥3");
        assertEquals("￥3", text(cash, R.id.tv_cash_money));
        assertEquals("￥0", text(cash, R.id.tv_examine_money));
        GridView amounts = cash.findViewById(R.id.gv_cash);
        Drive.until(() -> amounts.getChildCount() == 4);
        // Option 1 is 1 yuan, which the 3 yuan balance allows, so the app goes on to the code
        // screen showing ￥1.
        amounts.performItemClick(amounts.getChildAt(1), 1, 1);
        AppRun.click(cash.findViewById(R.id.bt_cash));
        Drive.until(cash::isFinishing);
        assertEquals("￥1", text(AppRun.next(VerificationCodeActivity.class), R.id.tv_money));

        // Another user logs in on the same phone: their own balance, refused on screen.
        String other = "13900000965";
        // Logging in the second phone replaces the stored user, and binding WeChat means the
        // refusal below comes from the balance check, not from the bind prompt.
        bindWeChat(other, AppRun.login(other));
        CashOutActivity theirs = fromEarnings("￥0");
        assertEquals("￥0", text(theirs, R.id.tv_cash_money));
        GridView choices = theirs.findViewById(R.id.gv_cash);
        Drive.until(() -> choices.getChildCount() == 4);
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        AppRun.click(theirs.findViewById(R.id.bt_cash));
        // With a 0 balance the 1 yuan option is refused on the screen itself, which stays open.
        assertEquals("提现金额不得大于可提现金额", AppRun.toast());
        assertTrue(!theirs.isFinishing());
    }

    @Test
    public void cashOutAsksAWeChatUserToBindAPhone() {
        AppRun.start();
        String openid = "wx-13900000931";
        // wechatlogin without a userid yields a user with no phone, and its reply carries that
        // user's id.
        JsonObject user = JsonParser.parseString(Backstage.post("user/wechatlogin", "openid", openid)).getAsJsonObject();
        // Saved as LoginActivity saves a WeChat login.
        Backstage.prefs().edit().putString("USER_ID", user.get("userid").getAsString())
                .putString("USER_PHONE", "").putString("USER_VID", openid).commit();

        ActivityController<UserInfoActivity> me = profile();
        UserInfoActivity screen = me.get();
        assertEquals("未绑定手机号", text(screen, R.id.tv_phone));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_bind_phone).getVisibility());
        AppRun.click(me.get().findViewById(R.id.tv_cash_out));
        // The profile's controller is kept and paused so it can be resumed after cash-out and
        // binding.
        me.pause();
        ActivityController<CashOutActivity> cash = Backstage.open(CashOutActivity.class);
        AppRun.click(cash.get().findViewById(R.id.bt_cash));
        // The bind prompt is the newest dialog shown, and its message sits in the custom tv_text
        // view of its window.
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("为了您的资金安全，提现前请先绑定手机号", text(ask.getWindow().getDecorView(), R.id.tv_text));
        AppRun.click(ask.findViewById(R.id.txt_dialog_bind));
        // Cash-out is paused while the bind screen is in front and is resumed later through the
        // same controller.
        cash.pause();

        BindPhoneActivity bind = AppRun.next(BindPhoneActivity.class);
        EditText phone = bind.findViewById(R.id.et_phone);
        EditText code = bind.findViewById(R.id.et_code);
        // Ten digits is refused before any code is sent.
        phone.setText("1390000093");
        AppRun.click(bind.findViewById(R.id.tv_code));
        assertEquals("请输入正确手机号", AppRun.toast());
        phone.setText("13900000931");
        AppRun.click(bind.findViewById(R.id.tv_code));
        Drive.until(() -> "验证码已发送".equals(AppRun.toast()));
        String sent = BackendServer.sentCode("13900000931");
        // The chosen code always differs from the sent one: "0001" if the sent code is "0000",
        // otherwise "0000".
        code.setText(sent.equals("0000") ? "0001" : "0000");
        AppRun.click(bind.findViewById(R.id.bt_bind));
        // The wrong code is refused straight after the click, with no wait.
        assertEquals("验证码输入有误", AppRun.toast());
        code.setText(sent);
        AppRun.click(bind.findViewById(R.id.bt_bind));
        Drive.until(bind::isFinishing);
        assertEquals("绑定成功", AppRun.toast());

        // Back on the cash-out screen the phone is known: the next check is the balance.
        cash.resume();
        AppRun.click(cash.get().findViewById(R.id.bt_cash));
        Drive.until(() -> "提现金额不得大于可提现金额".equals(AppRun.toast()));
        // ll_left leaves cash-out, and then the profile is resumed and reloads the user's phone.
        AppRun.click(cash.get().findViewById(R.id.ll_left));
        me.resume();
        Drive.until(() -> "13900000931".equals(text(screen, R.id.tv_phone)));
        // The bind link hides once the profile has a phone.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_bind_phone).getVisibility());
    }
}

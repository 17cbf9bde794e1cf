/*
 * Tests phone login from the feed's 我的 button and the login screen's agreement links. The first
 * test walks the checks in the order the screen applies them: an empty phone, an invalid phone, a
 * code entered before one was requested, the 60-second countdown, an empty code, a wrong code and
 * finally the code the stub backend sent. It then checks the user saved in USER_INFO and the
 * return to a new feed. The second test opens both agreement pages.
 */
package com.example.infinitebrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.example.infinitebrush.activity.LoginActivity;
import com.example.infinitebrush.activity.MainActivity;
import com.example.infinitebrush.activity.WebActivity;
import com.example.infinitebrush.tool.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.BackendServer;

/** Phone login from the feed's 我的 button. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void checksPhoneAndCodeThenLogsInAndSavesTheUser() {
        AppRun.start();
        // With no saved user, the feed's 我的 button leads to the login screen.
        AppRun.click(AppRun.launch(MainActivity.class).findViewById(R.id.tv_info));
        LoginActivity login = AppRun.next(LoginActivity.class);
        EditText phone = login.findViewById(R.id.et_phone);
        EditText code = login.findViewById(R.id.et_code);
        TextView getCode = login.findViewById(R.id.tv_get_code);
        AppRun.click(getCode);
        assertEquals("请输入手机号", AppRun.toast());
        // The number has eleven digits and is still refused as an incorrect phone number.
        phone.setText("12345678901");
        AppRun.click(getCode);
        assertEquals("请输入正确手机号", AppRun.toast());
        AppRun.click(login.findViewById(R.id.iv_delete)); // clearing the field once recursed without end
        assertEquals(View.INVISIBLE, login.findViewById(R.id.iv_delete).getVisibility());
        phone.setText("13700000061");
        code.setText("8888"); // no code asked for yet: none is taken
        AppRun.click(login.findViewById(R.id.bt_login));
        assertEquals("验证码输入有误", AppRun.toast());
        code.setText("");
        AppRun.click(getCode);
        Drive.until(() -> "验证码已发送".equals(AppRun.toast()));
        // Once a code is sent, the button counts down from 60 s and ignores clicks.
        assertEquals("60s后重试", getCode.getText().toString());
        assertFalse(getCode.isClickable());
        // Advancing 60 000 ms runs the countdown to its end, which restores the label and makes
        // the button clickable again.
        AppRun.advance(60_000);
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isClickable());
        AppRun.click(login.findViewById(R.id.bt_login));
        assertEquals("请输入验证码", AppRun.toast());
        // BackendServer.sentCode reads the code the stub backend issued for this phone.
        String sent = BackendServer.sentCode("13700000061");
        // Picks a code that is sure to differ from the one sent: 1111 if 0000 was sent, otherwise
        // 0000.
        code.setText(sent.equals("0000") ? "1111" : "0000");
        AppRun.click(login.findViewById(R.id.bt_login));
        assertEquals("验证码输入有误", AppRun.toast());
        code.setText("");
        code.setText(sent);
        AppRun.click(login.findViewById(R.id.bt_login));
        Drive.until(() -> "登录成功".equals(AppRun.toast()));
        // A phone login stores the user id and phone, and an empty WeChat id.
        SharedPreferences user = login.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        assertFalse(user.getString("USER_ID", "").isEmpty());
        assertEquals("13700000061", user.getString("USER_PHONE", null));
        assertEquals("", user.getString("USER_VID", null));
        assertTrue(login.isFinishing());
        // A successful login finishes this screen and starts a fresh feed.
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void agreementsOpenTheWebScreen() {
        AppRun.start();
        LoginActivity login = AppRun.launch(LoginActivity.class);
        AppRun.click(login.findViewById(R.id.tv_privacy_agreement));
        WebActivity page = AppRun.next(WebActivity.class);
        assertEquals("隐私政策", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // The privacy page loads the backend agreement with type=1.
        assertEquals(Constants.BASE_URL + "common/agreement?type=1",
                shadowOf((WebView) page.findViewById(R.id.wv_agreement)).getLastLoadedUrl());
        // The finished-looking login screen is still usable under Robolectric, so its second link
        // is clicked directly.
        AppRun.click(login.findViewById(R.id.tv_user_agreement));
        assertEquals("用户协议", ((TextView) AppRun.next(WebActivity.class).findViewById(R.id.tv_title)).getText().toString());
    }
}

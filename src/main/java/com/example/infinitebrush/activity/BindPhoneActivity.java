/*
 * Lets the user get an SMS verification code for a phone number and then bind that number to the
 * user id stored in the USER_INFO preferences. A tap on tv_code checks the number, starts a
 * 60-second TimeCount that keeps the button disabled, and asks LoginPresenter for a code. The
 * presenter's UserCode callback keeps the returned code on status "1", or ends the countdown on
 * status "0". A tap on bt_bind checks both fields and compares the typed code with the kept one
 * before calling UserFindlogin. Its success callback saves USER_PHONE and closes the screen.
 */
package com.example.infinitebrush.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.infinitebrush.R;
import com.example.infinitebrush.bean.PublicBean;
import com.example.infinitebrush.bean.UserBean;
import com.example.infinitebrush.presenter.LoginPresenter;
import com.example.infinitebrush.tool.MyApplication;
import com.example.infinitebrush.tool.StringTools;

/**
 * 绑定手机
 */

public class BindPhoneActivity extends BaseActivity implements LoginPresenter.LoginListener {
    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.bt_bind)
    Button btBind;

    private LoginPresenter loginPresenter;
    private TimeCount timeCount;
    private SharedPreferences sp;
    /**
     * Set only by a status "1" UserCode response; it stays null before that, so bind is refused
     * until a code has arrived.
     */
    private String verifycode;
    private String userid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        MyApplication.getInstance().addActivities(this);
        ButterKnife.bind(this);
        loginPresenter = new LoginPresenter();
        loginPresenter.setLoginListener(this);
        // CashOutActivity reads USER_PHONE from this same preferences file, which is how a number
        // bound here reaches that screen.
        sp = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        userid = sp.getString("USER_ID", "");
        initview();
    }

    private void initview() {
        tvTitle.setText("绑定手机");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its onTick and onFinish no longer change tvCode after the
        // activity is gone.
        if (timeCount != null) {
            timeCount.cancel();
        }
    }

    @OnClick({R.id.bt_bind, R.id.ll_left, R.id.tv_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_bind:
                // Checks run in this order: code empty, phone empty, phone format, code match. The
                // first that fails shows its toast and stops the bind.
                String code = etCode.getText().toString().trim();
                if (StringTools.isEmpty(code)) {
                    showToast("请输入验证码");
                    return;
                }
                String phoneCode = etPhone.getText().toString().trim();
                if (StringTools.isEmpty(phoneCode)) {
                    showToast("请输入手机号");
                    return;
                }
                if (!StringTools.isMobileNO(phoneCode)) {
                    showToast("请输入正确手机号");
                    return;
                }
                // code is never null here, so a null verifycode makes equals return false and the
                // bind is refused.
                if (!code.equals(verifycode)) {
                    showToast("验证码输入有误");
                    return;
                }
                loginPresenter.UserFindlogin(userid,code,phoneCode);
                break;
            case R.id.ll_left:
                finish();
                break;
            case R.id.tv_code:
                // The button is disabled at once so repeat taps send no second request. Each
                // validation failure re-enables it, and on success TimeCount.onFinish re-enables
                // it.
                tvCode.setClickable(false);
                String phone = etPhone.getText().toString().trim();
                if (StringTools.isEmpty(phone)) {
                    showToast("请输入手机号");
                    tvCode.setClickable(true);
                    return;
                }
                if (!StringTools.isMobileNO(phone)) {
                    showToast("请输入正确手机号");
                    tvCode.setClickable(true);
                    return;
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etPhone.getWindowToken(), 0); //强制隐藏键盘

                // Built once with a 60000 ms total and a 1000 ms tick; later taps reuse the same
                // instance, and start() runs it again from the full duration.
                if (timeCount == null) {
                    timeCount = new TimeCount(60000, 1000);
                } else {
                    timeCount.onTick(6000);
                }
                timeCount.start();
                loginPresenter.UserCode(phone,"1");
                break;
        }
    }

    @Override
    public void UserCode(PublicBean publicBean) {
        // Only "0" and "1" are handled; any other status does nothing.
        switch (publicBean.getStatus()) {
            case "0":
                showToast(publicBean.getMsg());
                if (timeCount != null) {
                    // Calling onFinish directly restores the button text, colour and clickability
                    // at once, and cancel then stops any further ticks.
                    timeCount.onFinish();
                    timeCount.cancel();
                }

                break;
            case "1":
                verifycode=publicBean.getData();
                showToast(publicBean.getMsg());
                break;
        }
    }

    @Override
    public void UserFindlogin(UserBean userBean) {
        switch (userBean.getStatus()) {
            case "0":
                showToast(userBean.getMsg());
                break;
            case "1":
                // commit writes synchronously, so the phone is already saved when CashOutActivity
                // reads USER_PHONE in onResume after this screen finishes.
                SharedPreferences sharedPreferences = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
                sharedPreferences.edit()
                        .putString("USER_PHONE",userBean.getData().getPhone())
                        .commit();
                showToast(userBean.getMsg());
                finish();

        }
    }

    @Override
    public void UserWechatlogin(UserBean userBean) {

    }

    /**
     * An inner class, so its callbacks can update tvCode and read the activity's resources.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            tvCode.setText("获取验证码");
            tvCode.setTextColor(getResources().getColor(R.color.red_ed1447));
            tvCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division drops the fraction, e.g. 45999 ms left shows "45s后重试".
            tvCode.setText(millisUntilFinished / 1000 + "s后重试");
            tvCode.setTextColor(getResources().getColor(R.color.gray_999));
        }
    }
}

/*
 * Shows the chosen amount and the phone the code went to, runs a 60-second countdown on the resend
 * link, and sends the typed code, user id and amount to UserInfoPresenter.UserCashout. A tap on
 * the resend link restarts the countdown and asks LoginPresenter.UserCode for a new code; if the
 * send fails, the link is reset at once. The activity listens to both presenters, so the callbacks
 * it does not need are empty methods. onDestroy cancels the countdown so its ticks stop touching
 * the views.
 */
package com.example.infinitebrush.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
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
import com.example.infinitebrush.bean.UserInfoBean;
import com.example.infinitebrush.presenter.LoginPresenter;
import com.example.infinitebrush.presenter.UserInfoPresenter;
import com.example.infinitebrush.tool.MyApplication;
import com.example.infinitebrush.tool.StringTools;

/**
 * 提现验证. Started by CashOutActivity after user/immed has sent a code to the user's phone, with
 * the chosen amount in the "money" extra. The typed code completes the cash-out on the backend,
 * which checks the code and the balance; success opens CashOutSuccessActivity.
 */
public class VerificationCodeActivity extends BaseActivity implements LoginPresenter.LoginListener, UserInfoPresenter.UserInfoListener {

    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.bt_submit)
    Button btSubmit;

    private LoginPresenter loginPresenter;
    private UserInfoPresenter userInfoPresenter;
    private TimeCount timeCount;//验证码倒计时
    private SharedPreferences sp;
    private String userid = "";
    /**
     * Read from USER_PHONE, and "" when not stored; it is both shown and used for resends.
     */
    private String phone = "";
    /**
     * The amount chosen on CashOutActivity, shown and later sent unchanged.
     */
    private String money = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_code);
        MyApplication.getInstance().addActivities(this);
        ButterKnife.bind(this);
        // Relies on the starting intent carrying extras with "money", which the same string is
        // then displayed and sent to UserCashout.
        money = getIntent().getExtras().getString("money");
        sp = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        userid = sp.getString("USER_ID", "");
        phone = sp.getString("USER_PHONE", "");
        loginPresenter = new LoginPresenter();
        loginPresenter.setLoginListener(this);
        userInfoPresenter = new UserInfoPresenter();
        userInfoPresenter.setUserInfoListener(this);
        tvTitle.setText("提现验证");
        tvMoney.setText("￥" + money);
        tvPhone.setText("验证码已发送至" + phone);
        // user/immed has just sent a code, so the resend waits for the countdown.
        tvGetCode.setClickable(false);
        // 60000 ms in all with a tick every 1000 ms, so the link counts down once a second for
        // about a minute.
        timeCount = new TimeCount(60000, 1000);
        timeCount.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks and the final onFinish once the activity is gone.
        timeCount.cancel();
    }

    @OnClick({R.id.ll_left, R.id.tv_get_code, R.id.bt_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.tv_get_code://获取验证码
                // Disabled before the request, so the link cannot be tapped again while counting;
                // start() begins the full 60 seconds again.
                tvGetCode.setClickable(false);
                timeCount.start();
                loginPresenter.UserCode(phone, "1");
                break;
            case R.id.bt_submit:
                String code = etCode.getText().toString().trim();
                // Only emptiness is checked here; the backend checks the code itself and the
                // balance.
                if (StringTools.isEmpty(code)) {
                    showToast("请输入验证码");
                    return;
                }
                userInfoPresenter.UserCashout(userid, money, code);
                break;
        }
    }

    @Override
    public void UserCode(PublicBean bean) {
        switch (bean.getStatus()) {
            case "1":
                showToast(bean.getMsg());
                break;
            case "0":
                showToast(bean.getMsg());
                // Calling onFinish directly restores the link's text, colour and clickability at
                // once, and cancel stops the ticks that would otherwise write the countdown back
                // over it.
                timeCount.onFinish();//取消
                timeCount.cancel();
                break;
        }
    }

    @Override
    public void UserCashout(PublicBean bean) {
        switch (bean.getStatus()) {
            case "1":
                // finish removes this page, so going back from the success page does not return to
                // the code entry.
                startActivity(CashOutSuccessActivity.class);
                finish();
                break;
            case "0":
                showToast(bean.getMsg());
                break;
        }
    }

    /**
     * These empty methods exist only to satisfy the two listener interfaces; this screen never
     * asks for profile or login results.
     */
    @Override
    public void UserFindinfo(UserInfoBean userInfoBean) {

    }

    @Override
    public void UserFindlogin(UserBean bean) {

    }

    @Override
    public void UserWechatlogin(UserBean bean) {

    }

    /**
     * 验证码倒计时
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            tvGetCode.setText("获取验证码");
            tvGetCode.setTextColor(getResources().getColor(R.color.red_ed1447));
            // The link becomes tappable again only here, either when the countdown ends or when
            // UserCode reports a failure.
            tvGetCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction: 45300 ms left gives 45300 / 1000 = 45, shown as
            // "45s后重试".
            tvGetCode.setText(millisUntilFinished / 1000 + "s后重试");
            tvGetCode.setTextColor(getResources().getColor(R.color.gray_999));
        }
    }
}

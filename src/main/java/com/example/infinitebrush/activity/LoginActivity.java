/*
 * Runs the phone-and-code login screen, with WeChat as a second way in. ButterKnife binds the
 * views and sends their clicks to onViewClicked, which checks the input and asks LoginPresenter
 * either to send a code or to log in. The presenter answers through the LoginListener methods
 * UserCode, UserFindlogin and UserWechatlogin. The code returned by UserCode is kept in
 * verifycode, and the typed code must match it before login is requested. WeChat login reaches the
 * presenter through ReceiveBroadCast, registered in onResume, which forwards the openid it
 * receives. A successful login stores the user ids in the USER_INFO preferences, opens
 * MainActivity and closes this screen.
 */
package com.example.infinitebrush.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.infinitebrush.R;
import com.example.infinitebrush.bean.PublicBean;
import com.example.infinitebrush.bean.UserBean;
import com.example.infinitebrush.presenter.LoginPresenter;
import com.example.infinitebrush.tool.Constants;
import com.example.infinitebrush.tool.MyApplication;
import com.example.infinitebrush.tool.StringTools;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * 登录
 *
 */
public class LoginActivity extends BaseActivity implements LoginPresenter.LoginListener {

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.bt_login)
    Button btLogin;
    @BindView(R.id.tv_privacy_agreement)
    TextView tvPrivacyAgreement;
    @BindView(R.id.tv_user_agreement)
    TextView tvUserAgreement;
    @BindView(R.id.iv_weixin)
    ImageView ivWeixin;

    /**
     * Does the network work; onCreate sets it up with this activity as listener, so the UserCode,
     * UserFindlogin and UserWechatlogin replies come back to this class.
     */
    private LoginPresenter loginPresenter;
    /**
     * Code taken from the last successful UserCode reply. It stays null until then, so any typed
     * code fails the login check before a code has been sent.
     */
    private String verifycode;
    /**
     * Created once in onResume and then kept, so coming back to the screen does not register a
     * second receiver; onDestroy unregisters it.
     */
    private ReceiveBroadCast receiveBroadCast;
    /**
     * Created on the first code request and reused after that; it is stopped when the phone number
     * changes, when sending fails, and in onDestroy.
     */
    private TimeCount timeCount;//验证码倒计时

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        MyApplication.getInstance().addActivities(this);
        // Must come after setContentView, because the views are looked up in the window's decor
        // view.
        ButterKnife.bind(this);
        loginPresenter = new LoginPresenter();
        loginPresenter.setLoginListener(LoginActivity.this);
        setView();
    }


    @Override
    protected void onResume() {
        super.onResume();
        //只注册一次，避免重复接收
        if (receiveBroadCast == null) {
            receiveBroadCast = new ReceiveBroadCast();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Constants.authlogin);
            // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from this app, such as the
            // Constants.authlogin broadcast that carries the WeChat openid.
            ContextCompat.registerReceiver(this, receiveBroadCast, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiveBroadCast);
        if (timeCount != null) {
            // Stops a running countdown so its ticks no longer update the label once the activity
            // is gone.
            timeCount.cancel();
        }
    }


    /**
     * 监听输入
     */
    private void setView() {
        //监听手机号输入
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ivDelete.setVisibility(View.VISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // onTextChanged shows the clear icon on every edit, including the edit that
                // empties the field, so this afterTextChanged check decides the final state.
                if (etPhone.getText().toString().equals("")) {
                    ivDelete.setVisibility(View.INVISIBLE);
                    etPhone.setHint("请输入手机号");
                } else {
                    ivDelete.setVisibility(View.VISIBLE);
                }
                // Editing the number resets the countdown: onFinish restores the label and makes
                // it clickable, and cancel stops further ticks, so a code can be requested for the
                // new number at once.
                if (timeCount != null) {
                    timeCount.onFinish();//取消
                    timeCount.cancel();
                }

            }
        });

        //监听验证码输入
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                btLogin.setBackground(getResources().getDrawable(R.drawable.button_back_red_ed1447_50));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button turns gray only while the code field is empty; the colour is only a
                // visual cue, and a click still runs the checks in onViewClicked.
                if (etCode.getText().toString().equals("")) {
                    etCode.setHint("请输入验证码");
                    btLogin.setBackground(getResources().getDrawable(R.drawable.button_back_gray_f0f0f0_50));
                } else {
                    btLogin.setBackground(getResources().getDrawable(R.drawable.button_back_red_ed1447_50));
                }
            }
        });
    }

    @OnClick({R.id.iv_close, R.id.iv_delete, R.id.tv_get_code, R.id.bt_login, R.id.tv_privacy_agreement, R.id.tv_user_agreement,R.id.iv_weixin})
    public void onViewClicked(View view) {
        Bundle bundle;
        switch (view.getId()) {
            case R.id.iv_close://关闭
                this.finish();
                break;
            case R.id.iv_delete://删除手机号
                etPhone.setText("");
                etPhone.setHint("请输入手机号");
                break;
            case R.id.tv_get_code://获取验证码
                // Disabled first so repeated taps do not send several requests. Each failed check
                // enables it again; on success it stays disabled until TimeCount.onFinish runs.
                tvGetCode.setClickable(false);
                String phone = etPhone.getText().toString().trim();
                if (StringTools.isEmpty(phone)) {
                    showToast("请输入手机号");
                    tvGetCode.setClickable(true);
                    return;
                }
                if (!StringTools.isMobileNO(phone)) {
                    showToast("请输入正确手机号");
                    tvGetCode.setClickable(true);
                    return;
                }
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etPhone.getWindowToken(), 0);
                //验证码倒计时
                if (timeCount == null) {
                    // 60000 ms in total with a 1000 ms step gives one label update per second for
                    // a minute.
                    timeCount = new TimeCount(60000, 1000);
                } else {
                    // A reused timer first writes the label once with 6000 ms, which shows
                    // "6s后重试". start() then runs the countdown again from the full 60000 ms given
                    // to the constructor.
                    timeCount.onTick(6000);
                }
                timeCount.start();
                // The reply arrives in UserCode; the countdown is already running, and a status
                // "0" reply stops it.
                loginPresenter.UserCode(phone,"1");
                break;
            case R.id.bt_login://登录
                String code = etCode.getText().toString().trim();
                if (StringTools.isEmpty(code)) {
                    showToast("请输入验证码");
                    return;
                }
                String phone1 = etPhone.getText().toString().trim();
                if (StringTools.isEmpty(phone1)) {
                    showToast("请输入手机号");
                    return;
                }
                if (!StringTools.isMobileNO(phone1)) {
                    showToast("请输入正确手机号");
                    return;
                }
                // The trimmed typed code must exactly equal verifycode; only then is the login
                // request sent, and its result comes back in UserFindlogin.
                if (!code.equals(verifycode)) {
                    showToast("验证码输入有误");
                    return;
                }
                loginPresenter.UserFindlogin(code,phone1);
                break;
            case R.id.tv_privacy_agreement://隐私协议
                // WebActivity gets the page to show in the "type" extra: "1" for the privacy
                // agreement, "2" for the user agreement.
                bundle = new Bundle();
                bundle.putString("type", "1");
                startActivity(WebActivity.class, bundle);
                break;
            case R.id.tv_user_agreement://用户协议
                bundle = new Bundle();
                bundle.putString("type", "2");
                startActivity(WebActivity.class, bundle);
                break;
            case R.id.iv_weixin:
                //判断设备是否支持微信客户端
                if (!MyApplication.api.isWXAppInstalled()) {
                    showToast("您的设备未安装微信客户端");
                }else {
                    //支持，向微信发送请求
                    SendAuth.Req req = new SendAuth.Req();
                    // The snsapi_userinfo scope asks WeChat to authorize access to user
                    // information. The login result is picked up later by ReceiveBroadCast when a
                    // Constants.authlogin broadcast carries an openid.
                    req.scope = "snsapi_userinfo";
                    req.state = "app_wechat";
                    MyApplication.api.sendReq(req);
                }
                break;
        }
    }

    @Override
    public void UserCode(PublicBean bean) {
        // The switch is on a String status: only "1" and "0" are handled, any other value does
        // nothing, and a null status throws NullPointerException.
        switch (bean.getStatus()) {
            case "1":
                // Kept for the comparison in the login branch of onViewClicked.
                verifycode=bean.getData();
                showToast(bean.getMsg());
                break;
            case "0":
                showToast(bean.getMsg());
                if (timeCount != null) {
                    // Sending failed, so this resets the label and stops the countdown, letting
                    // the user ask again at once.
                    timeCount.onFinish();//取消
                    timeCount.cancel();
                }
                break;
        }
    }

    @Override
    public void UserFindlogin(UserBean bean) {
        switch (bean.getStatus()) {
            case "1":
                // commit() writes synchronously, so all three values are stored before
                // MainActivity starts. UserWechatlogin uses the same keys, so both login paths
                // leave the same record.
                SharedPreferences sp = getSharedPreferences("USER_INFO", MODE_PRIVATE);
                sp.edit()
                        .putString("USER_ID", bean.getData().getUserid())
                        .putString("USER_PHONE", bean.getData().getPhone())
                        .putString("USER_VID", bean.getData().getVid())
                        .commit();
                showToast(bean.getMsg());
                startActivity(MainActivity.class);
                // Closing the login screen means Back from MainActivity does not return here.
                finish();
                break;
            case "0":
                showToast(bean.getMsg());
                break;
        }

    }

    /**
     * 微信登录回调
     */
    @Override
    public void UserWechatlogin(UserBean bean) {
        // Mirrors UserFindlogin, but it is reached through ReceiveBroadCast and the presenter
        // rather than from a click.
        switch (bean.getStatus()) {
            case "1":
                SharedPreferences sp = getSharedPreferences("USER_INFO", MODE_PRIVATE);
                Log.d("微信vid", bean.getData().getVid());
                sp.edit()
                        .putString("USER_ID", bean.getData().getUserid())
                        .putString("USER_PHONE", bean.getData().getPhone())
                        .putString("USER_VID", bean.getData().getVid())
                        .commit();
                showToast(bean.getMsg());
                startActivity(MainActivity.class);
                finish();
                break;
            case "0":
                showToast(bean.getMsg());
                break;
        }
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
            tvGetCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction: 45900 ms remaining shows "45s后重试".
            tvGetCode.setText(millisUntilFinished / 1000 + "s后重试");
            tvGetCode.setTextColor(getResources().getColor(R.color.gray_999));
        }
    }

    /**
     * 微信登录回调
     */
    class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // This is null if the broadcast has no "openid" extra; the value is forwarded as it
            // is, and the result comes back in UserWechatlogin.
            String openid = intent.getStringExtra("openid");
            loginPresenter.UserWechatlogin(openid);
        }
    }
}

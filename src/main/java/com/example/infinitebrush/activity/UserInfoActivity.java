/*
 * Binds the account page's views in onCreate, reads the stored user id once, and asks
 * UserInfoPresenter for the profile on each onResume. The reply comes back through the
 * UserInfoListener callback UserFindinfo, which fills the views and saves the cash figures. A tap
 * on a row opens the matching screen, and the invitation row passes along the code kept from the
 * last successful reply. onCreate sets the presenter's listener, which has to happen before the
 * first onResume fetch.
 */
package com.example.infinitebrush.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.infinitebrush.R;
import com.example.infinitebrush.bean.PublicBean;
import com.example.infinitebrush.bean.UserInfoBean;
import com.example.infinitebrush.presenter.UserInfoPresenter;
import com.example.infinitebrush.tool.MyApplication;
import com.example.infinitebrush.tool.StringTools;

/**
 * 我的: the logged-in user's phone, gold and cash, and the ways to earnings, cash-out,
 * invitations and daily tasks. The profile is fetched on every onResume and its cash figures are
 * stored as MONEY and EXAMINE, which CashOutActivity reads.
 */
public class UserInfoActivity extends BaseActivity implements UserInfoPresenter.UserInfoListener {

    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_gold)
    TextView tvGold;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_bind_phone)
    TextView tvBindPhone;
    @BindView(R.id.tv_profit)
    TextView tvProfit;
    @BindView(R.id.tv_cash_out)
    TextView tvCashOut;
    @BindView(R.id.tv_invitation)
    TextView tvInvitation;
    @BindView(R.id.tv_daily_tasks)
    TextView tvDailyTasks;

    /**
     * The "USER_INFO" preferences, shared with other screens: USER_ID is read here, and MONEY and
     * EXAMINE are written here.
     */
    private SharedPreferences sp;
    /**
     * Holds "" when no USER_ID is stored, and is sent to the presenter unchanged.
     */
    private String userid = "";
    /**
     * Stays "" until a status "1" reply arrives, so a tap on the invitation row before then passes
     * an empty code.
     */
    private String invitationCode = "";
    private UserInfoPresenter userInfoPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        MyApplication.getInstance().addActivities(this);
        ButterKnife.bind(this);
        sp = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        userid = sp.getString("USER_ID", "");
        userInfoPresenter = new UserInfoPresenter();
        // Must be set before onResume starts the first fetch, or its reply has no listener to
        // reach.
        userInfoPresenter.setUserInfoListener(this);
        tvTitle.setText("我的");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched again after binding a phone or cashing out elsewhere.
        userInfoPresenter.UserFindinfo(userid);
    }

    /**
     * tv_information has a click handler here but no bound field.
     */
    @OnClick({R.id.ll_left, R.id.tv_bind_phone, R.id.tv_profit, R.id.tv_cash_out, R.id.tv_invitation, R.id.tv_daily_tasks,
            R.id.tv_information})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.tv_bind_phone:
                startActivity(BindPhoneActivity.class);
                break;
            case R.id.tv_profit:
                startActivity(ProfitActivity.class);
                break;
            case R.id.tv_cash_out:
                startActivity(CashOutActivity.class);
                break;
            case R.id.tv_invitation:
                Bundle bundle = new Bundle();
                bundle.putString("invitationCode", invitationCode);
                // InvitationActivity reads the code under the extra key "invitationCode".
                startActivity(InvitationActivity.class, bundle);
                break;
            case R.id.tv_daily_tasks:
                startActivity(DailyTasksActivity.class);
                break;
            case R.id.tv_information:
                startActivity(InformationListActivity.class);
                break;
        }
    }

    @Override
    public void UserFindinfo(UserInfoBean bean) {
        // A status other than "1" or "0" matches no case and leaves the page unchanged.
        switch (bean.getStatus()) {
            case "1":
                UserInfoBean.DataBean data = bean.getData();
                // commit writes synchronously, so MONEY and EXAMINE are already stored by the time
                // the user can open CashOutActivity from this page.
                sp.edit()
                        .putString("MONEY", data.getMoney())
                        .putString("EXAMINE", data.getExamine())
                        .commit();
                invitationCode = data.getInvitationcode();
                // Without a phone the bind row replaces the number.
                if (StringTools.isEmpty(data.getPhone())) {
                    tvPhone.setText("未绑定手机号");
                    tvBindPhone.setVisibility(View.VISIBLE);
                } else {
                    tvPhone.setText(data.getPhone());
                    tvBindPhone.setVisibility(View.GONE);
                }
                tvGold.setText(data.getGold());
                // The server's string is shown as it is with the yuan sign in front, e.g. "12.5"
                // becomes "￥12.5".
                tvMoney.setText("￥" + data.getMoney());
                break;
            case "0":
                showToast(bean.getMsg());
                break;
        }
    }

    /**
     * The interface requires this method, but this screen never calls UserCashout, so the callback
     * has nothing to do.
     */
    @Override
    public void UserCashout(PublicBean bean) {

    }
}

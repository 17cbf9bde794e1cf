/*
 * Shows the withdrawable and under-review balances cached in the USER_INFO preferences, lets the
 * user pick one of the server's preset amounts from a grid, and submits a withdrawal. onCreate
 * reads the user id, balances, phone and vid, makes the activity listener of both CommonPresenter
 * and LoginPresenter, requests the amount list, and builds a WeChat binding popup. The withdraw
 * button needs a stored phone (otherwise a dialog leads to BindPhoneActivity), a vid (otherwise
 * the popup sends a WeChat auth request), and a chosen amount no larger than the balance.
 * ReceiveBroadCast turns Constants.authlogin broadcasts into UserWechatlogin calls that store
 * USER_VID. A successful UserImmed hands the amount to VerificationCodeActivity.
 */
package com.example.infinitebrush.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.infinitebrush.R;
import com.example.infinitebrush.adapter.CashOutAdapter;
import com.example.infinitebrush.bean.CommonFindselectmoneyBean;
import com.example.infinitebrush.bean.PublicBean;
import com.example.infinitebrush.bean.UserBean;
import com.example.infinitebrush.presenter.CommonPresenter;
import com.example.infinitebrush.presenter.LoginPresenter;
import com.example.infinitebrush.tool.Constants;
import com.example.infinitebrush.tool.MyApplication;
import com.example.infinitebrush.tool.StringTools;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;

public class CashOutActivity extends BaseActivity implements CommonPresenter.CommonListener, LoginPresenter.LoginListener {

    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_cash_money)
    TextView tvCashMoney;
    @BindView(R.id.tv_examine)
    TextView tvExamine;
    @BindView(R.id.tv_examine_money)
    TextView tvExamineMoney;
    @BindView(R.id.gv_cash)
    GridView gvCash;
    @BindView(R.id.bt_cash)
    Button btCash;

    private CommonPresenter commonPresenter;
    private LoginPresenter loginPresenter;
    private CashOutAdapter cashOutAdapter;
    private SharedPreferences sp;
    /**
     * Root layout of the popup content; it is also the anchor view passed to showAtLocation.
     */
    private LinearLayout ll_popup;
    private PopupWindow bindPop;

    private ReceiveBroadCast receiveBroadCast;
    private String userid = "";
    /**
     * examine and money are the balances kept as strings from preferences; "" means no value was
     * stored.
     */
    private String examine = "";
    private String money = "";
    private String phone = "";
    private String vid = "";
    /**
     * The amount picked in the grid; "" means nothing is chosen, which the withdraw check rejects.
     */
    private String cashMoney = "";
    /**
     * The same list instance is handed to CashOutAdapter, so addAll followed by
     * notifyDataSetChanged is enough to refresh the grid.
     */
    private List<String> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_out);
        MyApplication.getInstance().addActivities(this);
        ButterKnife.bind(this);
        sp = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        userid = sp.getString("USER_ID", "");
        examine = sp.getString("EXAMINE", "");
        money = sp.getString("MONEY", "");
        phone = sp.getString("USER_PHONE", "");
        vid = sp.getString("USER_VID", "");
        commonPresenter = new CommonPresenter();
        commonPresenter.setCommonListener(CashOutActivity.this);
        loginPresenter = new LoginPresenter();
        loginPresenter.setLoginListener(CashOutActivity.this);
        // The amount list is delivered to CommonFindselectmoney.
        commonPresenter.CommonFindselectmoney(userid);
        initview();

        // The popup is only built here; it appears only when a withdraw is tried without a vid.
        showBindWXPop();
    }

    public void showBindWXPop(){
        bindPop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.bind_wx_popupwin, null);
        ll_popup = view.findViewById(R.id.ll_popup);

        bindPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        bindPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // PopupWindow needs a non-null background for outside touches to dismiss it on older
        // Android versions.
        bindPop.setBackgroundDrawable(new BitmapDrawable());
        bindPop.setFocusable(true);
        bindPop.setOutsideTouchable(true);
        // 设置弹出窗体需要软键盘
        bindPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置弹出窗体的布局
        bindPop.setContentView(view);

        RelativeLayout parent = view.findViewById(R.id.parent);
        ImageView bindWX = view.findViewById(R.id.iv_wx);
        // Tapping the popup's outer layout closes it.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                bindPop.dismiss();
            }
        });
        bindWX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without WeChat installed only a toast is shown; otherwise a SendAuth request
                // with the user-info scope goes out. The popup closes in both cases.
                if (!MyApplication.api.isWXAppInstalled()) {
                    showToast("您的设备未安装微信客户端");
                } else {
                    final SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "app_wechat";
                    MyApplication.api.sendReq(req);
                }
                bindPop.dismiss();
            }
        });
    }
    @Override
    public void UserWechatlogin(UserBean userBean) {
        // On success the new USER_ID and USER_VID are saved and vid is refreshed, so the next
        // withdraw tap passes the vid check.
        switch (userBean.getStatus()){
            case "0":
                showToast(userBean.getMsg());
                break;
            case "1":
                SharedPreferences sharedPreferences = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
                sharedPreferences.edit()
                        .putString("USER_ID",userBean.getData().getUserid())
                        .putString("USER_VID", userBean.getData().getVid())
                        .commit();
                vid = sharedPreferences.getString("USER_VID", "");
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // 只注册一次，避免每次回到页面重复注册
        if (receiveBroadCast == null) {
            receiveBroadCast = new ReceiveBroadCast();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Constants.authlogin);
            // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching this receiver.
            ContextCompat.registerReceiver(this, receiveBroadCast, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
        // Re-read on every resume so a phone bound in BindPhoneActivity counts as soon as the user
        // returns.
        phone = sp.getString("USER_PHONE", "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onResume.
        unregisterReceiver(receiveBroadCast);
    }

    private void initview() {
        tvTitle.setText("提现");
        // Balances are shown as stored, with only the currency sign added.
        tvCashMoney.setText("￥" + money);
        tvExamineMoney.setText("￥" + examine);

        cashOutAdapter = new CashOutAdapter(CashOutActivity.this, data);
        gvCash.setAdapter(cashOutAdapter);
        gvCash.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View convertView, int position, long l) {
                // The adapter tracks the selected position for highlighting, and cashMoney follows
                // the tapped item's amount.
                cashOutAdapter.setSelection(position);
                cashMoney = data.get(position);
                cashOutAdapter.notifyDataSetChanged();
            }
        });


    }


    @OnClick(R.id.ll_left)
    public void onViewClicked() {
        finish();
    }

    @OnClick({R.id.tv_examine, R.id.bt_cash})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_examine:
                showToast("每笔现金收益审核时间最长7天");
                break;
            case R.id.bt_cash:
                // Checks run in this order: phone bound, vid present, amount chosen, balance
                // present, amount within balance. Each failure shows its prompt and stops.
                if (StringTools.isEmpty(phone)) {
                    showBindPhoneDialog();
                    return;
                }
                if(StringTools.isEmpty(vid)){
                    bindPop.showAtLocation(ll_popup, Gravity.BOTTOM, 0, 0);
                    return;
                }
                if (StringTools.isEmpty(cashMoney)) {
                    showToast("请选择提现金额");
                    return;
                }
                // The empty check comes first because parseDouble on an empty string throws
                // NumberFormatException.
                if(StringTools.isEmpty(money)){
                    showToast("可提现金额小于0");
                    return;
                }
                // Example: cashMoney "50" and money "30.5" give 50 > 30.5, so the withdrawal is
                // refused.
                if (Double.parseDouble(cashMoney) > Double.parseDouble(money)) {
                    showToast("提现金额不得大于可提现金额");
                    return;
                }
                // Only the user id is sent here; the chosen amount is passed on in the bundle once
                // UserImmed succeeds.
                commonPresenter.UserImmed(userid);


                break;
        }
    }

    private void showBindPhoneDialog() {
        // show() comes before the window is customised because an AlertDialog installs its own
        // content when first shown, which would replace an earlier setContentView.
        final AlertDialog dialog = new AlertDialog.Builder(CashOutActivity.this).create();
        dialog.show();
        View contentView = View.inflate(CashOutActivity.this, R.layout.dialog_submit, null);
        TextView txt_dialog_bind = contentView.findViewById(R.id.txt_dialog_bind);
        TextView txt_dialog_cancle = contentView.findViewById(R.id.txt_dialog_cancle);

        Window window = dialog.getWindow();
        //为弹出框设定背景
        window.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.write_form_dialog));
        // 设置窗口的内容页面,dialog_submit.xml文件中定义view内容
        window.setContentView(contentView);
        //获取屏幕的宽高
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        // For example, a 1080 px wide display gives a dialog 864 px wide.
        p.width = (int) (d.getWidth() * 0.8); // 宽度为屏幕的0.8
        window.setAttributes(p); // 设置生效
        // A touch outside the dialog does not close it; only its two buttons do.
        dialog.setCanceledOnTouchOutside(false);

        txt_dialog_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                startActivity(BindPhoneActivity.class);
            }
        });
        txt_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void CommonFindselectmoney(CommonFindselectmoneyBean commonFindselectmoneyBean) {
        switch (commonFindselectmoneyBean.getStatus()) {
            case "0":
                showToast(commonFindselectmoneyBean.getMsg());
                break;
            case "1":
                // The first amount is preselected, so withdrawing without tapping the grid uses
                // it.
                data.addAll(commonFindselectmoneyBean.getData());
                cashMoney = data.get(0);
                cashOutAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void UserImmed(PublicBean publicBean) {
        switch (publicBean.getStatus()) {
            case "0":
                showToast(publicBean.getMsg());
                break;
            case "1":
                Bundle bundle = new Bundle();
                // The amount goes on under the key "money", and finish() keeps this screen out of
                // the back stack.
                bundle.putString("money", cashMoney);
                startActivity(VerificationCodeActivity.class, bundle);
                finish();
                break;
        }
    }

    @Override
    public void UserCode(PublicBean publicBean) {

    }

    @Override
    public void UserFindlogin(UserBean userBean) {

    }

    class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast's openid extra is sent together with the current user id to link the
            // WeChat account.
            String openid = intent.getStringExtra("openid");
            loginPresenter.UserWechatlogin(openid, userid);


        }
    }
}

/*
 * Runs the invitation screen. It shows the invitation code passed in the launching intent, loads
 * the invite count, profit and invitee list from InvitationAddPresenter for the user id saved in
 * USER_INFO preferences, and lets the user copy the code, enter a code in a dialog, share a web
 * page to WeChat, or open the profit screen. onCreate sets this activity as the presenter's
 * listener before asking for data, and builds the share popup up front so the share button can
 * show it. Server replies come back through InvitationInfo and InvitationAddinvitation.
 */
package com.example.infinitebrush.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.infinitebrush.R;
import com.example.infinitebrush.adapter.InvitationAdapter;
import com.example.infinitebrush.bean.InvitationInfoBean;
import com.example.infinitebrush.bean.PublicBean;
import com.example.infinitebrush.presenter.InvitationAddPresenter;
import com.example.infinitebrush.tool.ClipboardUtil;
import com.example.infinitebrush.tool.MyApplication;
import com.example.infinitebrush.tool.StringTools;
import com.example.infinitebrush.view.MyListView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class InvitationActivity extends BaseActivity implements InvitationAddPresenter.InvitationAddListener {

    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_invitation_code)
    TextView tvInvitationCode;
    @BindView(R.id.ll_copy_invitation)
    LinearLayout llCopyInvitation;
    @BindView(R.id.ll_invitation)
    LinearLayout llInvitation;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_estimate_money)
    TextView tvEstimateMoney;
    @BindView(R.id.ll_cash_out)
    LinearLayout llCashOut;
    @BindView(R.id.mlv_invitation)
    MyListView mlvInvitation;
    private SharedPreferences sp;
    private String userid = "";
    private String invitation = "";
    private String invitationCode = "";
    private InvitationAddPresenter invitationAddPresenter;
    private InvitationAdapter invitationAdapter;
    /**
     * The adapter is given this same list instance, so it must be changed in place and never
     * reassigned, or the list view would stop seeing updates.
     */
    private List<InvitationInfoBean.DataBean.list> inviteeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation);
        MyApplication.getInstance().addActivities(this);
        ButterKnife.bind(this);
        // Requires the launching intent to carry extras with an "invitationCode" string; with no
        // extras at all this line throws.
        invitationCode = getIntent().getExtras().getString("invitationCode");
        sp = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        // Falls back to an empty string when no user id is stored, and that empty id is still sent
        // to the presenter.
        userid = sp.getString("USER_ID", "");
        invitationAddPresenter = new InvitationAddPresenter();
        // The listener has to be registered before InvitationInfo is requested so the reply
        // reaches this activity.
        invitationAddPresenter.setInvitationAddListener(this);
        invitationAddPresenter.InvitationInfo(userid);
        // initView creates the adapter that InvitationInfo notifies, and showShareWXPop builds
        // sharePop and ll_popup, which the share click needs.
        initView();
        showShareWXPop();
    }

    private void initView() {
        tvInvitationCode.setText(invitationCode);
        invitationAdapter = new InvitationAdapter(InvitationActivity.this, inviteeList);
        mlvInvitation.setAdapter(invitationAdapter);
    }

    /**
     * Shared handler for the five clickable views; the binding class wires each of them to this
     * method.
     */
    @OnClick({R.id.ll_left, R.id.tv_right, R.id.ll_copy_invitation, R.id.ll_invitation, R.id.ll_cash_out})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.tv_right:
                showInviDialog();
                break;
            case R.id.ll_copy_invitation:
                ClipboardUtil.setClipboardContent(InvitationActivity.this, "我的无限刷邀请码" + invitationCode + ",快来无限刷和我赚钱吧");
                showToast("您的邀请码已复制，快去发给您的好友吧");
                break;
            case R.id.ll_invitation:
                // ll_popup lives inside the popup's own content and is passed only as the anchor
                // whose window token is used; the popup sits at the bottom with no offset.
                sharePop.showAtLocation(ll_popup, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ll_cash_out:
                // The profit screen is opened and this one is closed, so going back from there
                // does not return to this screen.
                startActivity(ProfitActivity.class);
                finish();
                break;
        }
    }

    /**
     * Opens a dialog where the user enters a code, which is sent with the current user id to the
     * presenter.
     */
    private void showInviDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // The dialog is shown first; its window is then restyled and given the custom layout, so
        // the custom view replaces the default content.
        alertDialog.show();
        View view = View.inflate(this, R.layout.dialog_invitation, null);
        TextView tvDown = view.findViewById(R.id.tv_down);
        final EditText et_invicode = view.findViewById(R.id.et_invicode);

        Window window = alertDialog.getWindow();
        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.write_form_dialog));
        window.setContentView(view);
        // Let the soft keyboard show for the code input inside the dialog
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Dialog width is 80% of the display width, cut to an int; for example a 1080 px wide
        // display gives 864 px.
        layoutParams.width = (int) (display.getWidth() * 0.8);
        window.setAttributes(layoutParams);
        alertDialog.setCanceledOnTouchOutside(true);
        tvDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty entry only shows a prompt and keeps the dialog open.
                if (StringTools.isEmpty(et_invicode.getText().toString())) {
                    showToast("请输入邀请码");
                    return;
                }
                // The reply comes back through InvitationAddinvitation; the dialog closes without
                // waiting for it.
                invitationAddPresenter.InvitationAddinvitation(userid, et_invicode.getText().toString());
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Both are built once in showShareWXPop and reused each time the share button is pressed.
     */
    private PopupWindow sharePop;
    private LinearLayout ll_popup;

    /**
     * Builds the share popup, with one button that sends a web page link to a WeChat chat and one
     * that posts it to the WeChat timeline.
     */
    public void showShareWXPop() {
        sharePop = new PopupWindow(InvitationActivity.this);
        View view = getLayoutInflater().inflate(R.layout.share_wx_popupwin, null);
        ll_popup = view.findViewById(R.id.ll_popup);
        sharePop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        sharePop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set together with focusable and outside-touchable, so touches
        // outside the popup and the back key can dismiss it.
        sharePop.setBackgroundDrawable(new BitmapDrawable());
        sharePop.setFocusable(true);
        sharePop.setOutsideTouchable(true);
        sharePop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        sharePop.setContentView(view);
        RelativeLayout parent = view.findViewById(R.id.parent);
        // Tapping the popup's root area, outside its buttons, closes it.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePop.dismiss();
            }
        });
        TextView wechatPopup = view.findViewById(R.id.tv_wechat);
        wechatPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = "http://203.0.113.10:8099/common/share";
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = "无限刷";
                msg.description = "不想浪费时间就用无限刷APP，刷视频、赚金币，带你走上刷赚人生";
                // The thumbnail is the launcher icon compressed to JPEG at quality 30, which keeps
                // thumbData small.
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                thumb.compress(Bitmap.CompressFormat.JPEG, 30, baos);
                msg.thumbData = baos.toByteArray();

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds gives each request its own transaction id.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                // WXSceneSession sends the message to a chat.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                MyApplication.api.sendReq(req);
                sharePop.dismiss();
            }
        });

        TextView pengyouquanPopup = view.findViewById(R.id.tv_pengyouquan);
        pengyouquanPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = "http://203.0.113.10:8099/common/share";
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = "无限刷";
                msg.description = "不想浪费时间就用无限刷APP，刷视频、赚金币，带你走上刷赚人生";
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                thumb.compress(Bitmap.CompressFormat.JPEG, 30, baos);
                msg.thumbData = baos.toByteArray();

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                // WXSceneTimeline posts the message to the timeline instead of a chat.
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                MyApplication.api.sendReq(req);
            }
        });
    }

    @Override
    public void InvitationAddinvitation(PublicBean bean) {
        switch (bean.getStatus()) {
            case "1":
                showToast(bean.getMsg());
                finish();
                break;
            case "0":
                showToast(bean.getMsg());
                break;
        }
    }

    @Override
    public void InvitationInfo(InvitationInfoBean bean) {
        switch (bean.getStatus()) {
            case "1":
                tvNum.setText(bean.getData().getNumber());
                tvMoney.setText(bean.getData().getCurrprofit());
                // The estimate is the invite count times 26, shown with ".00" appended; a count of
                // "3" gives 78, shown as "78.00". A count that is not a plain integer string makes
                // parseInt throw NumberFormatException.
                int estimate = Integer.parseInt(bean.getData().getNumber()) * 26;
                tvEstimateMoney.setText(estimate + ".00");
                // Entries are appended to the existing list, so each call adds to whatever the
                // list already holds.
                inviteeList.addAll(bean.getData().getList());
                invitationAdapter.notifyDataSetChanged();
                break;
            case "0":
                showToast(bean.getMsg());
                break;
        }
    }
}

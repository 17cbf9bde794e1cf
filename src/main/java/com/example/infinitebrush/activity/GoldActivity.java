/*
 * Lists gold-coin tasks fetched through GoldPresenter and lets the user earn rewards by watching a
 * full-screen ad, sharing to WeChat or opening the answer screen. onCreate and onResume call
 * findbyjinshan to fill taskList, which GoldAdapter displays, and the adapter's button clicks come
 * back through the OnViewClickListener methods. A fully watched ad, or the first share broadcast,
 * calls findgold with the task type stored in the type field. A successful findgold shows a reward
 * dialog and refreshes the list. The type field and the ad flags mIsLoaded and isVideoEnd are set
 * on a tap and read later by asynchronous callbacks.
 */
package com.example.infinitebrush.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.example.infinitebrush.R;
import com.example.infinitebrush.adapter.GoldAdapter;
import com.example.infinitebrush.bean.GoldBean;
import com.example.infinitebrush.bean.PublicBean;
import com.example.infinitebrush.presenter.GoldPresenter;
import com.example.infinitebrush.tool.Constants;
import com.example.infinitebrush.tool.MyApplication;
import com.example.infinitebrush.tool.TTAdManagerHolder;
import com.example.infinitebrush.view.MyListView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class GoldActivity extends BaseActivity implements GoldPresenter.GoldListener, GoldAdapter.OnViewClickListener {


    @BindView(R.id.lv_gold)
    MyListView lvGold;
    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    private SharedPreferences sp;
    private String userid = "";
    private GoldPresenter goldPresenter;
    /**
     * Task type of the row whose reward was last started, "-1" until a row is tapped. findgold
     * reads it later from the ad-close callback or the share broadcast, so it must be set before
     * the ad or share begins.
     */
    private String type = "-1";
    /**
     * Backing list shared with goldAdapter. It is cleared and refilled in place, never replaced,
     * so the adapter keeps seeing the same object.
     */
    private List<GoldBean.DataBean> taskList = new ArrayList<>();
    private GoldAdapter goldAdapter;
    private TTAdNative mTTAdNative;
    private TTFullScreenVideoAd mttFullVideoAd;
    /**
     * Becomes true only once the loaded video is cached. welfare and watchVideo show the ad only
     * when this flag and mttFullVideoAd are both set.
     */
    private boolean mIsLoaded = false;
    /**
     * Set when the video plays to the end and cleared on a skip or when a new ad is shown.
     * onAdClose reads it to choose between claiming the reward and a toast.
     */
    private boolean isVideoEnd = false;
    private boolean mHasShowDownloadActive = false;
    private ReceiveBroadCast receiveBroadCast;
    /**
     * Lets only the first share broadcast this activity instance receives call findgold. It is
     * never reset.
     */
    private boolean isShareFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold);
        MyApplication.getInstance().addActivities(this);
        ButterKnife.bind(this);
        // When no USER_ID is stored, userid stays "" and that empty value is still passed to every
        // presenter call.
        sp = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        userid = sp.getString("USER_ID", "");
        goldPresenter = new GoldPresenter();
        goldPresenter.setGoldListener(this);
        goldAdapter = new GoldAdapter(this, taskList);
        lvGold.setAdapter(goldAdapter);
        goldAdapter.setOnViewClickListener(this);
        // onResume fetches again right after this, so opening the screen requests the task list
        // twice.
        goldPresenter.findbyjinshan(userid);
        TTAdManager mTTAdManager = TTAdManagerHolder.get();
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        // loadAd uses mTTAdNative, so it must exist before any row can be tapped.
        mTTAdNative = mTTAdManager.createAdNative(getApplicationContext());
    }

    /**
     * Status "1" replaces all rows with the returned data, "0" shows the server message, and any
     * other status is ignored.
     */
    @Override
    public void findbyjinshan(GoldBean goldBean) {
        switch (goldBean.getStatus()) {
            case "1":
                taskList.clear();
                taskList.addAll(goldBean.getData());
                goldAdapter.notifyDataSetChanged();
                break;
            case "0":
                showToast(goldBean.getMsg());
                break;
        }

    }

    /**
     * On status "1" the dialog shows the returned amount and the list is fetched again so the row
     * counts update. On "0" the message is shown.
     */
    @Override
    public void findgold(PublicBean publicBean) {
        switch (publicBean.getStatus()) {
            case "1":
                showSignInSuccessDialog(publicBean.getData());
                goldPresenter.findbyjinshan(userid);
                break;
            case "0":
                showToast(publicBean.getMsg());
                break;
        }
    }

    //签到成功弹窗
    private void showSignInSuccessDialog(String data) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before its window content is replaced, because AlertDialog installs
        // its own content when first shown; setting the view afterward makes the custom layout
        // stick.
        alertDialog.show();
        View dialogView = View.inflate(this, R.layout.dialog_signin_success, null);
        TextView txtDialogGold = dialogView.findViewById(R.id.tv_gold);
        ImageView imgDialogClose = dialogView.findViewById(R.id.iv_close);
        LinearLayout txtDialogVideo = dialogView.findViewById(R.id.txt_dialog_video);
        // For example, data "10" gives the label "+10金币".
        txtDialogGold.setText("+" + data + "金币");
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.write_form_dialog));
        window.setContentView(dialogView);
        Display display = this.getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = window.getAttributes();
        // Width is 80% of the display width, so a 1080 px display gives 864 px. The height keeps
        // the window default.
        p.width = (int) (display.getWidth() * 0.8);
        window.setAttributes(p);
        // Touching outside does nothing, so the dialog closes only through its two buttons.
        alertDialog.setCanceledOnTouchOutside(false);
        imgDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // The video entry only closes the dialog; it does not start an ad.
        txtDialogVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

    }

    /**
     * Requests a full-screen video ad for a fixed slot. The result arrives asynchronously, so the
     * ad can only be shown by a later tap, not the tap that called loadAd.
     */
    private void loadAd() {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("945398282")
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setOrientation(2)
                .build();
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                //获取广告资源成功
                mttFullVideoAd = ad;
                // mIsLoaded stays false until onFullScreenVideoCached, so an ad that has loaded
                // but is still caching is not shown.
                mIsLoaded = false;
                mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {
                        // The reward is claimed only if onVideoComplete fired during this showing.
                        // A skip or an early close gives a toast that the skipped video earns no
                        // reward.
                        if (isVideoEnd) {
                            goldPresenter.findgold(userid, type);
                        } else {
                            showToast("视频被跳过，无法获得奖励！");
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        isVideoEnd = true;
                    }

                    @Override
                    public void onSkippedVideo() {
                        isVideoEnd = false;
                    }
                });
                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        // mHasShowDownloadActive only tracks whether a download has become active
                        // since the last idle state. Nothing else reads it.
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }
                });
            }

            @Override
            public void onFullScreenVideoCached() {
                mIsLoaded = true;
            }
        });

    }


    @Override
    public void gotoVideo() {
        finish();
    }

    /**
     * loadAd runs before the finished check, so tapping a finished row still requests an ad. A row
     * whose start equals its end is treated as finished and ignored.
     */
    @Override
    public void welfare(int position) {
        loadAd();
        if (taskList.get(position).getStart().equals(taskList.get(position).getEnd())) {
            return;
        }
        type = taskList.get(position).getType();
        // Shows the ad loaded by an earlier tap, then clears it and isVideoEnd so that this
        // showing starts unrewarded and the next tap needs a fresh load. For example, the first
        // tap only loads, and a second tap after caching plays the ad.
        if (mttFullVideoAd != null && mIsLoaded) {
            mttFullVideoAd.showFullScreenVideoAd(this, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
            mttFullVideoAd = null;
            isVideoEnd = false;
        }

    }

    /**
     * Nothing is claimed here. Setting Constants.isShare and type prepares for the Constants.share
     * broadcast, and ReceiveBroadCast calls findgold when that broadcast arrives.
     */
    @Override
    public void share(int position) {
        if (taskList.get(position).getStart().equals(taskList.get(position).getEnd())) {
            return;
        }
        type = taskList.get(position).getType();
        Constants.isShare = true;
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = "http://203.0.113.10:8099/common/share";
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = "无限刷";
        msg.description = "不想浪费时间就用无限刷APP，刷视频、赚金币，带你走上刷赚人生";
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        // The launcher icon is compressed to JPEG at quality 30 to keep thumbData small, since
        // WeChat limits thumbnail size.
        bmp.compress(Bitmap.CompressFormat.JPEG, 30, baos);
        // 设置缩略图
        msg.thumbData = baos.toByteArray();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // 请求的唯一标识
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // 指定发送到微信好友列表
        req.scene = SendMessageToWX.Req.WXSceneSession;
        MyApplication.api.sendReq(req);

    }

    /**
     * Same flow as welfare: the tap loads an ad, and an ad cached from an earlier tap is shown.
     */
    @Override
    public void watchVideo(int position) {
        loadAd();
        if (taskList.get(position).getStart().equals(taskList.get(position).getEnd())) {
            return;
        }
        type = taskList.get(position).getType();
        if (mttFullVideoAd != null && mIsLoaded) {
            mttFullVideoAd.showFullScreenVideoAd(this, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
            mttFullVideoAd = null;
            isVideoEnd = false;
        }
    }

    /**
     * Only shows a coming-soon toast; no reward is requested.
     */
    @Override
    public void redPack(int position) {
        showToast("敬请期待！");
    }

    @Override
    public void openCase(int position) {
        showToast("即将上线！");
    }


    /**
     * Opens AnswerActivity for rows that are not finished, without setting type or claiming a
     * reward here.
     */
    @Override
    public void answer(int position) {
        if (taskList.get(position).getStart().equals(taskList.get(position).getEnd())) {
            return;
        }
        startActivity(AnswerActivity.class);
    }

    /**
     * Handles the share broadcast registered in onResume. It claims the share reward for the
     * current type once per activity instance.
     */
    class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (isShareFirst) {
                goldPresenter.findgold(userid, type);
                isShareFirst = false;
            }
        }
    }


    @OnClick({R.id.ll_left})
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onResume() {
        // Fetching again here refreshes the counts after returning from an ad, a share or the
        // answer screen.
        super.onResume();
        // Register once; onDestroy unregisters only this receiver
        if (receiveBroadCast == null) {
            receiveBroadCast = new ReceiveBroadCast();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Constants.share);
            ContextCompat.registerReceiver(this, receiveBroadCast, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
        goldPresenter.findbyjinshan(userid);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onResume registered.
        unregisterReceiver(receiveBroadCast);
    }
}

/*
 * Runs a vertically paged video feed that pays rewards for watching. onCreate reads the stored
 * user id, registers for network changes, requests the first page of videos and prepares the
 * full-screen ad loader; setView and addListener then wire the snap pager and a 30-second
 * countdown. When a scroll settles on a new item, the previous video is released and the snapped
 * one started; near the end of the list more videos and an ad are requested, and a cached ad is
 * shown at a set position. The countdown finishing or a fully watched ad asks FindTimePresenter
 * for a reward tagged by the shared type field, and CommonFindtime reads that field to choose
 * between flashing the gold badge and opening the reward dialog. Pausing the countdown and players
 * (on pause, ad display or lost network) and resuming them later is spread over several callbacks
 * that must stay paired.
 */
package com.example.infinitebrush.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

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
import com.example.infinitebrush.adapter.ListVideoAdapter;
import com.example.infinitebrush.adapter.VideoViewHolder;
import com.example.infinitebrush.bean.PublicBean;
import com.example.infinitebrush.bean.VideoBean;
import com.example.infinitebrush.presenter.FindTimePresenter;
import com.example.infinitebrush.tool.MyApplication;
import com.example.infinitebrush.tool.NetStateChangeObserver;
import com.example.infinitebrush.tool.NetStateChangeReceiver;
import com.example.infinitebrush.tool.NetworkType;
import com.example.infinitebrush.tool.StringTools;
import com.example.infinitebrush.tool.TTAdManagerHolder;
import com.example.infinitebrush.view.CountDownView;
import com.example.infinitebrush.view.MyVideoPlayer;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for presenter replies (GetVideo, CommonFindtime), network changes and the
 * adapter's share clicks.
 */
public class MainActivity extends BaseActivity implements FindTimePresenter.FindTimeListener, NetStateChangeObserver, ListVideoAdapter.OnViewClickListener {
    @BindView(R.id.rv_video)
    RecyclerView rvVideo;
    @BindView(R.id.tv_task)
    TextView tvTask;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.cdv_timer)
    CountDownView cdvTimer;
    @BindView(R.id.tv_gold)
    TextView tvGold;
    @BindView(R.id.ll_gold)
    LinearLayout llGold;
    @BindView(R.id.ll_timer)
    LinearLayout llTimer;
    /**
     * Adapter position the pager last settled on; a settled scroll only acts when the snapped
     * position differs from it.
     */
    private int currentPosition = 0;
    private ListVideoAdapter videoAdapter;
    /**
     * Backing list shared with the adapter; GetVideo only appends to it, so the positions of
     * existing items stay stable.
     */
    private List<VideoBean.DataBean> videoList = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private PagerSnapHelper snapHelper;
    private FindTimePresenter findTimePresenter;
    private SharedPreferences sp;
    /**
     * Empty means no logged-in user; each reward path and each menu click checks it with
     * StringTools.isEmpty.
     */
    private String userid = "";
    private String gold="";
    /**
     * Which reward the latest claim was for: "1" for the countdown, "2" for a completed ad.
     * CommonFindtime reads it when the reply arrives, so it must be set before each request.
     */
    private String type="0";
    /**
     * Set when the network drops, so onNetConnected only resumes a countdown that the disconnect
     * paused.
     */
    private boolean isDiscon =false;
    private long time = 0;
    /**
     * True once the current ad's video is cached; the scroll listener shows an ad only when this
     * and mttFullVideoAd are both set.
     */
    private boolean mIsLoaded;
    private boolean mHasShowDownloadActive = false;
    private TTAdNative mTTAdNative;
    /**
     * Loaded ad waiting to be shown; it is cleared after showing so the same ad object is shown
     * once.
     */
    private TTFullScreenVideoAd mttFullVideoAd;
    /**
     * Whether the shown ad played to completion for a logged-in user; onAdClose uses it to choose
     * between claiming reward "2" and resuming playback.
     */
    private boolean isVideoEnd = false;
    /**
     * Posts the delayed reward-dialog dismissal and the delayed hiding of the gold badge.
     */
    private Handler handler=new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MyApplication.getInstance().addActivities(this);
        ButterKnife.bind(this);
        // The user id is read only here, so a login made later is not seen by this instance.
        sp=getSharedPreferences("USER_INFO",Context.MODE_PRIVATE);
        userid=sp.getString("USER_ID","");
        findTimePresenter = new FindTimePresenter();
        // The listener must be set before GetVideo so that the first reply reaches this activity.
        findTimePresenter.setFindTimeListener(this);
        // Paired with unRegisterReceiver in onDestroy; the observer itself is added in onResume
        // and removed in onPause.
        NetStateChangeReceiver.registerReceiver(this);
        // Requests the first page; the reply arrives in GetVideo and is appended to videoList.
        findTimePresenter.GetVideo();
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        mTTAdNative = ttAdManager.createAdNative(getApplicationContext());
        // setView must run before addListener, which uses the snapHelper and layoutManager that
        // setView creates.
        setView();
        addListener();
    }


    /**
     * Requests one full-screen video ad and attaches its listeners; it is called each time the
     * pager settles two items before the end of the list.
     */
    private void loadAd() {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_AD_CODE_ID")//获取广告id
                .setExpressViewAcceptedSize(500,500)//期望模板广告view的size,单位dp
                .setSupportDeepLink(true)
                .setOrientation(2)//必填参数，期望视频的播放方向
                .build();
        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadFullScreenVideoAd(adSlot, new  TTAdNative.FullScreenVideoAdListener() {
            // A failed load leaves mttFullVideoAd and mIsLoaded unchanged.
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onFullScreenVideoCached() {
                // Only from this point can the scroll listener show the ad.
                mIsLoaded = true;
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                mttFullVideoAd = ad;
                // Reset until onFullScreenVideoCached reports that the new ad's video is ready.
                mIsLoaded = false;
                //设置广告互动监听回调
                mttFullVideoAd.setFullScreenVideoAdInteractionListener(new  TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                        // After a completed watch, claim reward "2". The reply opens the reward
                        // dialog, which resumes playback itself, or a refusal resumes it.
                        if (isVideoEnd) {
                            type = "2";
                            findTimePresenter.CommonFindtime(userid, type);
                        }else {
                            MyVideoPlayer.goOnPlayOnResume();
                            cdvTimer.resumeCountDown();
                            View snapView = snapHelper.findSnapView(layoutManager);
                            RecyclerView.ViewHolder viewHolder = rvVideo.getChildViewHolder(snapView);
                            if (viewHolder != null && viewHolder instanceof VideoViewHolder) {
                                VideoViewHolder videoViewHolder = (VideoViewHolder) viewHolder;
                                videoViewHolder.mp_video.startVideo();
                            }
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        // A guest cannot claim a reward, so the login prompt opens instead and
                        // isVideoEnd keeps the false value set when the ad was shown.
                        if (StringTools.isEmpty(userid)) {
                            ShowNologindialog();
                        }else {
                            isVideoEnd = true;
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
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
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        NetStateChangeReceiver.unRegisterReceiver(this);
    }

    /**
     * PagerSnapHelper settles each fling on a single item, so the feed pages one video at a time.
     */
    private void setView() {
        //创建SnapHelper
        snapHelper = new PagerSnapHelper(); //实例化
        snapHelper.attachToRecyclerView(rvVideo); //这样就可以先想滚动一样，实现滚动后自动置顶效果
        videoAdapter = new ListVideoAdapter(videoList); //展示Video RecyclerView的适配器
        videoAdapter.setOnViewClickListener(this);
        //设置布局管理器
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvVideo.setLayoutManager(layoutManager);

        rvVideo.setAdapter(videoAdapter);
        // Starts a 30-second countdown. When it finishes, a logged-in user claims reward "1" and a
        // guest gets the login prompt; changeScrollView or the prompt's cancel button restarts it.
        cdvTimer.setCountdownTime(30);
        cdvTimer.setAddCountDownListener(new CountDownView.OnCountDownFinishListener() {
            @Override
            public void countDownFinished() {
                if (StringTools.isEmpty(userid)) {
                    ShowNologindialog();
                } else {
                    type = "1";
                    findTimePresenter.CommonFindtime(userid,type);
                }
            }
        });
        cdvTimer.startCountDown();
    }

    /**
     * Login prompt. Login opens LoginActivity and finishes this activity; cancel restarts the
     * 30-second countdown.
     */
    private void ShowNologindialog() {
        final AlertDialog loginDialog = new AlertDialog.Builder(this).create();
        // The custom view is set on the window after show(), because an AlertDialog installs its
        // own content when it is first shown and would replace a view set earlier.
        loginDialog.show();
        View view = View.inflate(this, R.layout.dialog_submit, null);
        TextView txt_dialog_bind = view.findViewById(R.id.txt_dialog_bind);
        TextView txt_dialog_cancle = view.findViewById(R.id.txt_dialog_cancle);
        TextView tv_text = view.findViewById(R.id.tv_text);
        Window window = loginDialog.getWindow();
        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.write_form_dialog));//设置对话框背景
        window.setContentView(view);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (display.getWidth() * 0.8); // 宽度为屏幕宽度0.8
        window.setAttributes(lp);
        // Touches outside the dialog do not close it.
        loginDialog.setCanceledOnTouchOutside(false);
        tv_text.setText("您已错过大量现金奖励，加入我们，开始刷赚人生");
        txt_dialog_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(LoginActivity.class);
                loginDialog.dismiss();
                // Finishing matters because this instance reads userid only in onCreate and could
                // not see the new login.
                finish();
            }
        });
        txt_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginDialog.dismiss();
                // The countdown restarts from 30 seconds, and the guest is prompted again when it
                // next finishes.
                cdvTimer.setCountdownTime(30);
                cdvTimer.startCountDown();
            }
        });
    }

    /**
     * Acts only when scrolling stops, so a fling that passes several items causes a single switch.
     */
    private void addListener() {
        rvVideo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View snapView = snapHelper.findSnapView(layoutManager);
                    int position = recyclerView.getChildAdapterPosition(snapView);
                    if (currentPosition != position) { //只有不同的时候才刷新 loading...
                        // Stops whatever was playing before the newly snapped item starts, so only
                        // one player runs.
                        MyVideoPlayer.releaseAllVideos();
                        RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(snapView);
                        if (viewHolder != null && viewHolder instanceof VideoViewHolder) {
                            VideoViewHolder videoViewHolder = (VideoViewHolder) viewHolder;
                            videoViewHolder.mp_video.startVideo();
                        }
                        // Prefetch: with 10 items, settling on index 8 requests the next page and
                        // a new ad. Equality means it fires only at that exact index; after the
                        // append, the trigger moves with the new size.
                        if (position == videoList.size() - 2) {
                            loadAd();
                            findTimePresenter.GetVideo();
                        }
                        // Show point: with 20 items the ad appears on settling at index 14, but
                        // only if an ad loaded by an earlier prefetch is already cached.
                        if (position == videoList.size() - 6 && mttFullVideoAd != null && mIsLoaded) {
                            //在获取到广告后展示
                            mttFullVideoAd.showFullScreenVideoAd(MainActivity.this, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                            // Cleared so the same ad object is never shown twice; the next loadAd
                            // supplies a new one.
                            mttFullVideoAd = null;
                            // Reset before the ad plays; onVideoComplete sets it again only after
                            // a full watch by a logged-in user.
                            isVideoEnd = false;
                            // The countdown and players stop while the ad covers the screen;
                            // onAdClose, CommonFindtime or the reward dialog resume them.
                            cdvTimer.pauseCountDown();
                            MyVideoPlayer.releaseAllVideos();
                        }
                        MyVideoPlayer.isEnd = false;
                        // A countdown that CountDownView flagged as ended through its static isEnd
                        // resumes when the pager moves to a new item.
                        if (CountDownView.isEnd) {
                            CountDownView.isEnd = false;
                            cdvTimer.resumeCountDown();
                        }
                        currentPosition = position; //然后复制给 currentPosition，下次就和他不同了

                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the countdown and playback and stops network callbacks while hidden; onResume
        // reverses all three.
        cdvTimer.pauseCountDown();
        MyVideoPlayer.goOnPlayOnPause();
        NetStateChangeReceiver.unRegisterObserver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        cdvTimer.resumeCountDown();
        MyVideoPlayer.goOnPlayOnResume();
        NetStateChangeReceiver.registerObserver(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * tv_info opens the profile and tv_task the gold task screen; both send guests to login
     * instead.
     */
    @OnClick({R.id.tv_info, R.id.tv_task})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_info:
                if (StringTools.isEmpty(userid)) {
                    //提示登录
                    startActivity(LoginActivity.class);
                } else {
                    startActivity(UserInfoActivity.class);
                }
                break;
            case R.id.tv_task:
                //跳转任务栏目
                if (StringTools.isEmpty(userid)) {
                    //提示登录
                    startActivity(LoginActivity.class);
                } else {

                    //跳转任务栏目
                    startActivity(GoldActivity.class);

                }
                break;
            default:
                break;
        }
    }

    /**
     * Reply to a reward claim: status "0" is a refusal and "1" a grant whose data is the gold
     * amount. type says which claim it answers: "1" shows the gold badge in place of the countdown
     * for 1.3 seconds, and any other value opens the reward dialog.
     */
    @Override
    public void CommonFindtime(PublicBean common) {
        switch (common.getStatus()) {
            case "0"://领取失败或错误
                showToast(common.getMsg());
                // A refused ad reward opens no dialog, so playback resumes here.
                if (type.equals("2")) {
                    MyVideoPlayer.goOnPlayOnResume();
                    cdvTimer.resumeCountDown();
                    View snapView = snapHelper.findSnapView(layoutManager);
                    RecyclerView.ViewHolder viewHolder = rvVideo.getChildViewHolder(snapView);
                    if (viewHolder != null && viewHolder instanceof VideoViewHolder) {
                        VideoViewHolder videoViewHolder = (VideoViewHolder) viewHolder;
                        videoViewHolder.mp_video.startVideo();
                    }
                }
                break;
            case "1"://领取成功
                if (type.equals("1")) {
                    gold = common.getData();
                    tvGold.setText("+"+gold);
                    llGold.setVisibility(View.VISIBLE);
                    cdvTimer.setVisibility(View.GONE);
                    changeScrollView();
                }else {
                    gold = common.getData();
                    showADVideoDialog(gold);
                }
                break;
            default:
                break;

        }

    }

    /**
     * Shows the earned amount. The dialog closes on tap or after 3 seconds, whichever comes first,
     * and then resumes the countdown and the snapped video.
     */
    private void showADVideoDialog(String gold) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // As in ShowNologindialog, the content is set after show() so that the dialog's own layout
        // does not replace it.
        dialog.show();
        // The 3-second auto-dismissal is scheduled at once; the tap handler and that runnable each
        // resume playback, and the isShowing check lets only the first one act.
        playVideo(dialog);
        View view = View.inflate(this, R.layout.dialog_advideo, null);
        LinearLayout txt_dialog_video = view.findViewById(R.id.txt_dialog_video);
        TextView tv_gold = view.findViewById(R.id.tv_gold);
        tv_gold.setText("+"+gold+"金币");
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.write_form_dialog));//设置对话框背景
        window.setContentView(view);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (display.getWidth() * 0.8); // 宽度为屏幕宽度0.8
        window.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        txt_dialog_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                MyVideoPlayer.goOnPlayOnResume();
                cdvTimer.resumeCountDown();
                View snapView = snapHelper.findSnapView(layoutManager);
                RecyclerView.ViewHolder viewHolder = rvVideo.getChildViewHolder(snapView);
                if (viewHolder != null && viewHolder instanceof VideoViewHolder) {
                    VideoViewHolder videoViewHolder = (VideoViewHolder) viewHolder;
                    videoViewHolder.mp_video.startVideo();
                }
            }
        });
    }

    private void playVideo(AlertDialog dialog) {
        // Nothing removes this runnable from the handler, so it always runs 3000 ms after posting.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A tap has already closed the dialog and resumed playback.
                if (!dialog.isShowing()) {
                    return;
                }
               dialog.dismiss();
                MyVideoPlayer.goOnPlayOnResume();
                cdvTimer.resumeCountDown();
                View snapView = snapHelper.findSnapView(layoutManager);
                RecyclerView.ViewHolder viewHolder = rvVideo.getChildViewHolder(snapView);
                if (viewHolder != null && viewHolder instanceof VideoViewHolder) {
                    VideoViewHolder videoViewHolder = (VideoViewHolder) viewHolder;
                    videoViewHolder.mp_video.startVideo();
                }
            }
        },3000);
    }

    /**
     * After 1300 ms, swaps the gold badge back for the countdown and restarts it from 30 seconds,
     * which begins the next reward cycle.
     */
    private void changeScrollView() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                llGold.setVisibility(View.GONE);
                cdvTimer.setVisibility(View.VISIBLE);
                cdvTimer.setCountdownTime(30);
                cdvTimer.startCountDown();
            }
        },1300);
    }

    /**
     * Reply to a video page request; status "1" carries the items to append.
     */
    @Override
    public void GetVideo(VideoBean video) {
        switch (video.getStatus()) {
            case "0"://领取失败或错误
                showToast(video.getMsg());
                break;
            case "1"://领取成功
                List<VideoBean.DataBean> datalist =video.getData();
                // Results are appended, never replace the list. Only the new items are notified:
                // rebinding the snapped item would reset its playing video.
                videoList.addAll(datalist);
                // Example: with 10 items and 5 new ones, addAll gives 15 and the range notified
                // starts at 10 with count 5.
                videoAdapter.notifyItemRangeInserted(videoList.size() - datalist.size(), datalist.size());
                break;
            default:
                break;

        }
    }

    @Override
    public void onNetDisconnected() {
        isDiscon = true;
        cdvTimer.pauseCountDown();
    }

    @Override
    public void onNetConnected(NetworkType networkType) {
        // A connect callback with no disconnect before it leaves the countdown untouched.
        if (isDiscon){
            cdvTimer.resumeCountDown();
        }
        isDiscon = false;
    }

    /**
     * Tapping the countdown area opens the profit screen for logged-in users, and login for
     * guests.
     */
    @OnClick(R.id.ll_timer)
    public void onViewClicked() {
        if (StringTools.isEmpty(userid)) {
            //提示登录
            startActivity(LoginActivity.class);
        } else {
            startActivity(ProfitActivity.class);
        }
    }

    @Override
    public void share(int currentPosition) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl =videoList.get(currentPosition).getVideourl();//url
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title ="无限刷";
        msg.description = videoList.get(currentPosition).getTitle();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //设置缩略图
        Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);
        // The launcher icon, compressed as JPEG at quality 30, serves as the thumbnail and keeps
        // thumbData small.
        bmp.compress(Bitmap.CompressFormat.JPEG, 30, baos);
        msg.thumbData = baos.toByteArray();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The send time in milliseconds labels each request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        MyApplication.api.sendReq(req);


    }
}

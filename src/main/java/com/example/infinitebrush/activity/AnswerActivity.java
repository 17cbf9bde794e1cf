/*
 * Shows one two-option question from AnswerPresenter, grades the tap against the stored correct
 * letter, and reports the choice back when the user leaves. onCreate reads the user id from
 * preferences, registers this activity as the presenter's listener, requests a question and starts
 * loading a full-screen video ad. findBytopic fills the question, both options and the correct
 * letter. Tapping an option records the choice and swaps the option group for a result panel.
 * Leaving through ll_left or the back key submits with flag "0" once answered, and a fully watched
 * ad submits with flag "1"; a status "1" reply closes the activity.
 */
package com.example.infinitebrush.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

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
import com.example.infinitebrush.bean.PublicBean;
import com.example.infinitebrush.bean.QuestionBean;
import com.example.infinitebrush.presenter.AnswerPresenter;
import com.example.infinitebrush.tool.TTAdManagerHolder;

public class AnswerActivity extends BaseActivity implements AnswerPresenter.AnswerListener {

    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.tv_question)
    TextView tvQuestion;
    @BindView(R.id.rb_answer1)
    RadioButton rbAnswer1;
    @BindView(R.id.rb_answer2)
    RadioButton rbAnswer2;
    @BindView(R.id.rg_answer)
    RadioGroup rgAnswer;
    @BindView(R.id.tv_gold_num)
    TextView tvGoldNum;
    @BindView(R.id.bt_double)
    Button btDouble;
    private AnswerPresenter answerPresenter;
    @BindView(R.id.tv_answer_back)
    TextView tvAnswerBack;
    /**
     * Holds the correct letter from the server. Until a question arrives it stays empty, so a tap
     * at that point takes the wrong-answer branch.
     */
    private String trueAnswer = "";
    @BindView(R.id.tv_true_answer)
    TextView tvTrueAnswer;
    @BindView(R.id.iv_ico)
    ImageView ivIco;
    @BindView(R.id.ll_answer)
    LinearLayout llAnswer;
    /**
     * Set by either option tap. It decides whether leaving submits the choice or simply finishes.
     */
    private boolean isAnswer = false;
    private SharedPreferences sp;
    private String userid = "";
    /**
     * Question id taken from findBytopic. It stays empty until a question has loaded.
     */
    private String id = "";
    /**
     * Either "A" or "B" after a tap. It is sent with every submission.
     */
    private String choice = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer);
        ButterKnife.bind(this);
        // If USER_ID was never stored, userid falls back to an empty string.
        sp = getSharedPreferences("USER_INFO", MODE_PRIVATE);
        userid = sp.getString("USER_ID", "");
        answerPresenter = new AnswerPresenter();
        // The listener is registered before the request so the findBytopic callback reaches this
        // activity.
        answerPresenter.setAnswerListener(this);
        answerPresenter.findBytopic();
        //获取TTAdManager对象
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        // mTTAdNative must be created before loadAd, which dereferences it; calling loadAd first
        // would throw a NullPointerException.
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        //创建TTAdNative对象
        mTTAdNative = ttAdManager.createAdNative(getApplicationContext());

        loadAd();
    }

    @OnClick({R.id.ll_left, R.id.rb_answer1, R.id.rb_answer2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                // After an answer, the activity does not finish here. It closes only when
                // findtopic receives status "1".
                if (isAnswer) {
                    answerPresenter.findtopic(userid, id, choice, "0");
                } else {
                    finish();
                }
                break;
            case R.id.rb_answer1:
                // For example, with trueAnswer "A" this tap shows the correct text, "+50" and
                // ico_true. With trueAnswer "B" it shows the wrong text, "+10" and ico_false.
                isAnswer = true;
                choice="A";
                llAnswer.setVisibility(View.VISIBLE);
                // Hiding the group removes both radio buttons from view, so the choice cannot be
                // changed afterwards.
                rgAnswer.setVisibility(View.GONE);
                if (trueAnswer.equals("A")) {
                    tvQuestion.setText("棒棒哒，回答正确");
                    tvGoldNum.setText("金币+50");
                    ivIco.setBackgroundResource(R.mipmap.ico_true);

                } else {
                    tvQuestion.setText("  好可惜，回答错误");
                    tvGoldNum.setText("金币+10");
                    ivIco.setBackgroundResource(R.mipmap.ico_false);
                }
                break;
            case R.id.rb_answer2:
                // This mirrors the rb_answer1 case, but it compares against "B".
                isAnswer = true;
                choice="B";
                llAnswer.setVisibility(View.VISIBLE);
                rgAnswer.setVisibility(View.GONE);
                if (trueAnswer.equals("B")) {
                    tvQuestion.setText("棒棒哒，回答正确");
                    tvGoldNum.setText("金币+50");
                    ivIco.setBackgroundResource(R.mipmap.ico_true);
                } else {
                    tvQuestion.setText("  好可惜，回答错误");
                    tvGoldNum.setText("金币+10");
                    ivIco.setBackgroundResource(R.mipmap.ico_false);
                }
                break;
        }
    }

    @Override
    public void findBytopic(QuestionBean result) {
        // Only status strings "1" and "0" are handled; any other status leaves the screen
        // unchanged.
        switch (result.getStatus()) {
            case "1":
                id = result.getData().getId();
                tvQuestion.setText(result.getData().getTitle());
                // The title is copied into the result panel because tvQuestion is overwritten with
                // the verdict after a tap.
                tvAnswerBack.setText(result.getData().getTitle());
                rbAnswer1.setText(result.getData().getOptiona());
                rbAnswer2.setText(result.getData().getOptionb());
                trueAnswer = result.getData().getCorrect();
                // Any correct value other than "A" displays option B as the correct answer.
                if (trueAnswer.equals("A")) {
                    tvTrueAnswer.setText("正确答案：" + result.getData().getOptiona());
                } else {
                    tvTrueAnswer.setText("正确答案：" + result.getData().getOptionb());
                }
                break;
            case "0":
                showToast(result.getMsg());
                break;
        }
    }

    @Override
    public void findtopic(PublicBean result) {
        // This callback serves both submissions, the flag "0" one from leaving and the flag "1"
        // one after the ad.
        switch (result.getStatus()) {
            case "1":
                finish();
                break;
            case "0":
                showToast(result.getMsg());
                break;
        }
    }

    @OnClick(R.id.bt_double)
    public void onViewClicked() {
        // Both the ad object and the cached flag are required. After showing, the ad is cleared so
        // later taps do nothing, and isVideoEnd is reset so completion must be observed for this
        // showing.
        if (mttFullVideoAd != null && mIsLoaded) {
            //在获取到广告后展示
            mttFullVideoAd.showFullScreenVideoAd(AnswerActivity.this, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
            mttFullVideoAd = null;
            isVideoEnd = false;
        }
    }

    /**
     * The back key takes the same path as tapping ll_left; other keys keep their default.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // Returning true consumes the back key, so the default finish does not run while a
        // submission is pending.
        if (isAnswer) {
            answerPresenter.findtopic(userid, id, choice, "0");
        } else {
            finish();
        }
        return true;
    }

    private TTFullScreenVideoAd mttFullVideoAd;
    /**
     * Set true only by onFullScreenVideoCached, not when the ad object first arrives.
     */
    private boolean mIsLoaded = false;
    private TTAdNative mTTAdNative;
    /**
     * Becomes true on onVideoComplete and false on a skip. onAdClose reads it to decide on the
     * reward.
     */
    private boolean isVideoEnd=false;
    /**
     * Builds the ad slot and requests one full-screen video ad; results come back through the
     * listener below.
     */
    private void loadAd() {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_AD_CODE_ID")
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setOrientation(2)   //期望视频的播放方向
                .build();
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                mttFullVideoAd = ad;
                // The ad is stored now, but it stays unplayable through bt_double until the cache
                // callback sets mIsLoaded.
                mIsLoaded = false;     //是否加载成功
                mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                        // The flag "1" submission goes out only if the video completed before
                        // closing. Otherwise a toast explains that the reward is lost.
                        if(isVideoEnd){
                            answerPresenter.findtopic(userid, id, choice, "1");
                        }else {
                            showToast("视频被跳过，无法获得奖励！");
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        isVideoEnd=true;
                    }

                    @Override
                    public void onSkippedVideo() {
                        isVideoEnd=false;
                    }
                });
                mttFullVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        // mHasShowDownloadActive records whether an active download has been seen.
                        // An idle state resets it.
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

    private boolean mHasShowDownloadActive = false;
}

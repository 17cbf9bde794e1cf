/*
 * Shows an article page inherited from ContentViewActivity and adds a comment bar: a live comment
 * count, a comment-writing dialog, sharing, and a local favorite toggle that is synced to the
 * server. onCreate sets the layout and calls initInfos, which binds views, attaches click
 * listeners through initComment and shows the parent's view. When onLoaded later delivers the
 * article JSON, it stores the item id and runs initListener and initComment again, so the
 * listeners are re-attached with the loaded data. The comment count comes from a self-rescheduling
 * Handler loop that a parsed server reply stops, and several lifecycle methods restart it. Network
 * calls go through OkHttp on background threads and hand their results to the UI thread with
 * runOnUiThread.
 */
package com.belratix.newssdk.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belratix.android.MAgent;
import com.belratix.newssdk.NewsAgent;
import com.belratix.newssdk.R;
import com.belratix.newssdk.custom.CommentDialog;
import com.belratix.newssdk.custom.DetailListviews;
import com.belratix.newssdk.sharesdk.NewsSDKShare;
import com.belratix.newssdk.tools.CollectStore;
import com.belratix.newssdk.tools.ResourceHelper;
import com.belratix.newssdk.tools.TLog;
import com.belratix.config.AdConfig;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Works against ContentViewActivity: it overrides onLoaded, refreshCommentNum and loadTopicID, and
 * reads the page url, spot tag, set and menu id from the parent.
 */
public class ShareContentViewActivity extends ContentViewActivity {

    private Context ctx;
    private ImageView miv_searchcontent_back;
    private LinearLayout linearLayout;
    /**
     * Share payload. onCreate sets it to an empty object so initCommentListener can write into it.
     * onLoaded replaces it with the article JSON, and the initComment call that follows adds url,
     * spot, set and mid on top.
     */
    private JSONObject object;
    private SharedPreferences sp;
    private SharedPreferences comment;
    private ImageView action_view_comment;
    private WebView webView;
    private SharedPreferences.Editor edit;
    /**
     * Set only by onLoaded, from item_id. It keys the comment count, comment submit, favorite
     * state and analytics. Until then it is null, and string concatenation puts the text null into
     * request URLs.
     */
    private String itemId;
    private DetailListviews lv_listview;
    private LinearLayout linear_share;
    private TextView tv_after;
    private TextView tv_content_title;
    private String title;
    private String url;
    private long topic_id;
    /**
     * Written on an OkHttp thread and read inside the runOnUiThread runnable that displays it.
     */
    long commentsNum;
    Bitmap enableLogo;

    public CommentDialog dialog;
    private TextView write_comment_layout;
    private TextView action_comment_count;
    private ImageView action_repost;
    private ImageView action_favor;

    /**
     * Cached favorite state. The favorite click re-reads CollectStore instead of relying on this
     * value.
     */
    boolean isCollect;


    /**
     * The Android framework creates activities through the public no-argument constructor, so this
     * one passes an empty spot tag to the parent.
     */
    public ShareContentViewActivity() {
        super("");
    }

    public ShareContentViewActivity(String spotTag) {
        super(spotTag);
    }

    /**
     * Filled from _IMAGES when the article JSON has that key; otherwise it stays empty.
     */
    String imagesUrl = "";


    /**
     * Polls the comment count. Message 0 starts a request and schedules the next message one
     * second later, so one message keeps one chain running until getCommentsNums parses a reply
     * and clears the queue. Every other sendEmptyMessageDelayed(0, ...) starts another chain.
     * onCreate (through initComment) and onResume each send one, so two chains can run at first. A
     * single successful reply ends both, because removeCallbacksAndMessages(null) drops every
     * pending message.
     */
    Handler mTimeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                getCommentsNums();
                sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    /**
     * Requests the comment count for itemId. On a reply whose JSON holds cmtSum, it shows the
     * count and stops the polling loop. A network failure, a body that is not JSON, or a missing
     * cmtSum leaves the loop running, so the next tick retries. Example: a tick at 0 s enqueues
     * the request and schedules a tick at 1 s; if the reply {"cmtSum":12} arrives at 0.3 s, the
     * badge shows 12 and the 1 s tick is removed.
     */
    private void getCommentsNums() {
        String commentsNumUrl = "https://api.service.example/api/item/commentCount?appkey=" + NewsAgent.getAppKey() + "&itemId=" + itemId;
        TLog.log("评论页面CommentsNumUrl====" + commentsNumUrl);
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(commentsNumUrl)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                TLog.log("评论数量Comment onFailure .........");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                TLog.log("评论数量Comment onResponse .........");
                // string() reads the whole body on the OkHttp thread; the UI is touched only in
                // the runnable below.
                String body = response.body().string();

                try {
                    JSONObject json = new JSONObject(body);
                    TLog.log("评论数量Comment onResponse ........." + json.toString());
                    // getLong throws JSONException when cmtSum is absent, which skips both the
                    // display and the removal of pending ticks.
                    commentsNum = json.getLong("cmtSum");
                    TLog.log("cmtSum===================" + commentsNum);
                    // OkHttp delivers callbacks on a background thread, and Android views may only
                    // be changed on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            action_comment_count.setVisibility(View.VISIBLE);
                            TLog.log("commentCount===================" + commentsNum);
                            action_comment_count.setText(String.valueOf(commentsNum));
                        }
                    });
                    // Cancels the tick that handleMessage scheduled, ending the loop until another
                    // caller sends message 0.
                    mTimeHandler.removeCallbacksAndMessages(null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        TLog.log("topic_id===================" + topic_id);
    }

    /**
     * Attaches the comment bar's click listeners and fills the share payload. It runs once from
     * initInfos and again from onLoaded. setOnClickListener replaces the earlier listener, so
     * handlers do not pile up, and the second run writes url, spot, set and mid into the loaded
     * article JSON. initView must run first, since every view used here comes from it.
     */
    private void initCommentListener() {
        TLog.log("初始化评论监听事件..................................................initCommentListener...................");
        action_view_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the page's doAnchor JavaScript function, then reports a comment event with
                // empty text, id and status through CommentEvent.
                getWebView().loadUrl("javascript:doAnchor()");
                CommentEvent("", "", "");
            }
        });

        write_comment_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click makes a new dialog and keeps it in the dialog field, which the
                // delayed runnable below reads when it fires.
                dialog = new CommentDialog(
                        "我来说两句：",
                        new CommentDialog.CommentSubmitListener() {
                            @Override
                            public void onSubmit(final String content) {
                                // Waits one second on a Handler bound to the calling thread's
                                // looper, then checks login. If the user is logged in, the dialog
                                // closes and the comment is sent. Otherwise only the loading state
                                // is hidden, the dialog stays open, and the login activity from
                                // NewsAgent.getLoginClass is started.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        dialog.hideLoading();
                                        TLog.log("登录对象是否为空userInfo=======");

                                        TLog.log("登录状态=======" + NewsAgent.getUserInfo().isLogin());

                                        if (NewsAgent.getUserInfo().isLogin()) {
                                            dialog.dismiss();
                                            TLog.log("已经登录  提交评论");
                                            String encodedUrl = null;
                                            String encodedContent = content;

                                            // Both values are URL-encoded as UTF-8 so that spaces,
                                            // & and non-ASCII text survive in the query string. A
                                            // null content is left unencoded. Java platforms
                                            // always support UTF-8, so the catch does not run in
                                            // practice.
                                            try {
                                                encodedUrl = URLEncoder.encode(ShareContentViewActivity.this.url, "UTF-8");
                                                if (content != null) {
                                                    encodedContent = URLEncoder.encode(content, "UTF-8");
                                                }
                                            } catch (UnsupportedEncodingException e) {
                                                e.printStackTrace();
                                            }
                                            String contentUrl = "https://api.service.example/api/item/comment?appkey=" + NewsAgent.getAppKey() + "&uid=" + NewsAgent.getUserInfo().getUid() + "&content=" + encodedContent + "&itemId=" + itemId + "&url=" + encodedUrl + "&do=submit";
                                            TLog.log("提交评论CommentUrl=======" + contentUrl);
                                            OkHttpClient client = new OkHttpClient();
                                            Request request = new Request.Builder()
                                                    .url(contentUrl)
                                                    .build();
                                            Call call = client.newCall(request);
                                            call.enqueue(new Callback() {
                                                @Override
                                                public void onFailure(Call call, IOException e) {
                                                    TLog.log("评论提交Comment onFailure .........");
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Toast.makeText(ShareContentViewActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onResponse(Call call, Response response) {
                                                    TLog.log("评论提交Comment onResponse .........");
                                                    // Only the HTTP status is kept. Closing the response
                                                    // releases its connection, and just the boolean
                                                    // crosses to the UI thread.
                                                    final boolean ok = response.isSuccessful();
                                                    response.close();
                                                    // Restarts count polling one second later so the
                                                    // badge picks up the new comment.
                                                    mTimeHandler.sendEmptyMessageDelayed(0, 1000);
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // Reloads the page's comment list through its
                                                            // loadComments JavaScript function before the toast.
                                                            // A non-2xx status still reloads the list but toasts
                                                            // 评论失败.
                                                            getWebView().loadUrl("javascript:loadComments('init')");
                                                            Toast.makeText(ShareContentViewActivity.this, ok ? "评论成功" : "评论失败", Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                                }
                                            });
                                        } else {
                                            TLog.log("没有登录");
                                            Class loginClass = NewsAgent.getLoginClass();
                                            TLog.log("Class=======================" + loginClass);
                                            Intent intent = new Intent(ShareContentViewActivity.this, loginClass);
                                            startActivity(intent);
                                        }


                                    }
                                }, 1000);


                            }
                        });

                dialog.show(getSupportFragmentManager(), "dialog");

            }
        });


        // Uses the parent's current url, not the field set in onCreate. The four keys overwrite
        // any same-named keys already in the article JSON.
        String url = super.getUrl();
        try {
            object.put("url", url);
            object.put("spot", super.getSpotTag());
            object.put("set", super.getSet());
            object.put("mid", super.getMenuId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        action_repost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the share implementation registered under NewsAgent.contentName and
                // hands it the payload serialized at click time, so keys added after setup are
                // included.
                NewsSDKShare sdk = (NewsSDKShare) NewsAgent.getShareMap()
                        .get(NewsAgent.contentName);
                sdk.showShare(object.toString(), ShareContentViewActivity.this);
            }
        });

        action_favor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored state on every click, so the toggle follows CollectStore even
                // if the favorite changed elsewhere after initListener ran.
                isCollect = CollectStore.isCollected(ShareContentViewActivity.this, itemId);
                TLog.log("action_favor===========" + isCollect);
                TLog.log("item.......==" + itemId);
                if (isCollect) {
                    CollectStore.changeCollect(ShareContentViewActivity.this, itemId, "delete");
                    Toast.makeText(getApplication(), "取消收藏!", Toast.LENGTH_SHORT).show();

                    if (NewsAgent.sdkId.equals(NewsAgent.resourcePackage)) {
                        action_favor.setImageResource(R.drawable.belratix_shoucang_false);
                    } else {
                        action_favor.setImageResource(ResourceHelper.getResourceId(ShareContentViewActivity.this, "drawable", "belratix_shoucang_false"));
                    }

                } else {
                    CollectStore.changeCollect(ShareContentViewActivity.this, itemId, "add");
                    Toast.makeText(getApplication(), "收藏成功!", Toast.LENGTH_SHORT).show();

                    if (NewsAgent.sdkId.equals(NewsAgent.resourcePackage)) {
                        action_favor.setImageResource(R.drawable.belratix_shoucang_true);
                    } else {
                        action_favor.setImageResource(ResourceHelper.getResourceId(ShareContentViewActivity.this, "drawable", "belratix_shoucang_true"));
                    }

                }

                //收藏重置
                if (NewsAgent.getUserInfo().getUid() != null) {
                    // After the local change, the whole stored itemIdListStr from
                    // collect.properties is sent to collectReset, so the server gets the full list
                    // rather than one item. changeCollect must run before this read for the list
                    // to include this click. Without a uid, nothing is sent.
                    String itemIdListStr = CollectStore.accessProperty(ShareContentViewActivity.this, "", "get", "itemIdListStr", "collect.properties");

                    String appkey = NewsAgent.getAppKey();
                    String uid = NewsAgent.getUserInfo().getUid();

                    String collectResetUrl = "https://api.service.example/api/item/collectReset?appkey=" + appkey + "&uid=" + uid + "&item=";

                    synchronizedCollections(collectResetUrl + itemIdListStr);
                }

            }
        });

    }


    /**
     * Binds the comment bar views. Only initView calls it, after setContentView, because
     * findViewById searches the current layout.
     */
    private void initCommentView() {
        // When NewsAgent.sdkId equals NewsAgent.resourcePackage, the generated R ids are used.
        // Otherwise each id is looked up by name through ResourceHelper, so both branches must name
        // the same views. The same split appears in every resource lookup in this class.
        if (NewsAgent.sdkId.equals(NewsAgent.resourcePackage)) {
            write_comment_layout = findViewById(R.id.write_comment_layout);
            action_comment_count = findViewById(R.id.action_comment_count);
            action_view_comment = findViewById(R.id.action_view_comment);
            action_repost = findViewById(R.id.action_repost);
            lv_listview = findViewById(R.id.lv_listview);
        } else {
            write_comment_layout = findViewById(ResourceHelper.getResourceId(this, "id", "write_comment_layout"));
            action_comment_count = findViewById(ResourceHelper.getResourceId(this, "id", "action_comment_count"));
            action_view_comment = findViewById(ResourceHelper.getResourceId(this, "id", "action_view_comment"));
            action_repost = findViewById(ResourceHelper.getResourceId(this, "id", "action_repost"));
            lv_listview = findViewById(ResourceHelper.getResourceId(this, "id", "lv_listview"));
        }
    }

    /**
     * Sets the favorite icon from the stored state for itemId, and does nothing while itemId is
     * null. Called from onLoaded. When already on the main thread, runOnUiThread runs the runnable
     * at once.
     */
    private void initListener() {
        // 判断收藏
        TLog.log("itemId=============================" + itemId);
        if (itemId != null) {
            isCollect = CollectStore.isCollected(ShareContentViewActivity.this, itemId);
            TLog.log("isCollect========" + isCollect);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (NewsAgent.sdkId.equals(NewsAgent.resourcePackage)) {
                        if (isCollect) {
                            action_favor.setImageResource(R.drawable.belratix_shoucang_true);
                        } else {
                            action_favor.setImageResource(R.drawable.belratix_shoucang_false);
                        }
                    } else {
                        if (isCollect) {
                            action_favor.setImageResource(ResourceHelper.getResourceId(ShareContentViewActivity.this, "drawable", "belratix_shoucang_true"));
                        } else {
                            action_favor.setImageResource(ResourceHelper.getResourceId(ShareContentViewActivity.this, "drawable", "belratix_shoucang_false"));
                        }
                    }

                }
            });
        }

    }


    /**
     * Binds the header views and action_favor, then the comment bar through initCommentView.
     * action_favor is found here and not in initCommentView, so both branches must keep it.
     * onCreate and onNewIntent call this after a layout is set.
     */
    private void initView() {
        if (NewsAgent.sdkId.equals(NewsAgent.resourcePackage)) {
            miv_searchcontent_back = findViewById(R.id.iv_searchcontent_back);
            tv_after = findViewById(R.id.tv_content_after);
            linearLayout = findViewById(R.id.ll_webview_content);
            tv_content_title = findViewById(R.id.tv_content_title);
            action_favor = findViewById(R.id.action_favor);
        } else {
            miv_searchcontent_back = findViewById(ResourceHelper.getResourceId(this, "id", "iv_searchcontent_back"));
            tv_after = findViewById(ResourceHelper.getResourceId(this, "id", "tv_content_after"));
            linearLayout = findViewById(ResourceHelper.getResourceId(this, "id", "ll_webview_content"));
            tv_content_title = findViewById(ResourceHelper.getResourceId(this, "id", "tv_content_title"));
            action_favor = findViewById(ResourceHelper.getResourceId(this, "id", "action_favor"));
        }

        initCommentView();
    }

    /**
     * Shows a bottom menu inflated from belratix_pop_menu over the activity's root view. The
     * rl_main area and the cancel button close it. The album button opens CollectViewActivity and
     * then closes it.
     */
    private void showPopWindow() {
        //取决于参数的根View
        View root = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        View popView;
        RelativeLayout rl_main;
        Button btn_camera_pop_album;
        Button btn_camera_pop_cancel;
        if (NewsAgent.sdkId.equals(NewsAgent.resourcePackage)) {
            popView = View.inflate(this, R.layout.belratix_pop_menu, null);
            rl_main = popView.findViewById(R.id.rl_main);
            btn_camera_pop_album = popView.findViewById(R.id.btn_camera_pop_album);
            //取消
            btn_camera_pop_cancel = popView.findViewById(R.id.btn_camera_pop_cancel);
        } else {
            popView = View.inflate(this, ResourceHelper.getResourceId(this, "layout", "belratix_pop_menu"), null);
            rl_main = popView.findViewById(ResourceHelper.getResourceId(this, "id", "rl_main"));
            TLog.log("rl_main................==" + rl_main);
            btn_camera_pop_album = popView.findViewById(ResourceHelper.getResourceId(this, "id", "btn_camera_pop_album"));
            //取消
            btn_camera_pop_cancel = popView.findViewById(ResourceHelper.getResourceId(this, "id", "btn_camera_pop_cancel"));
        }

        //创建popupwindow
        final PopupWindow pw = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //PopupWindow动画
        pw.setAnimationStyle(NewsAgent.sdkId.equals(NewsAgent.resourcePackage) ? R.style.AnimBottom : ResourceHelper.getResourceId(this, "style", "AnimBottom"));
        rl_main.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
        btn_camera_pop_album.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent collect_intent = new Intent(ShareContentViewActivity.this, CollectViewActivity.class);
                startActivity(collect_intent);
                pw.dismiss();
            }
        });
        btn_camera_pop_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
        //点击窗口外消失
        pw.setFocusable(false);
        // The popup is not focusable but is touchable outside, so a touch outside it closes it
        // while key events stay with the activity.
        pw.setOutsideTouchable(true);
        //设置popWindow的背景，第一步清空，第二步设置透明度
        pw.setBackgroundDrawable(new BitmapDrawable());
        // Replaces the BitmapDrawable set just before. 0x30000000 is black at alpha 0x30, which is
        // 48 of 255, about 19 percent opaque, giving the popup a light translucent background.
        pw.setBackgroundDrawable(new ColorDrawable(0X30000000));
        // BOTTOM with CENTER_HORIZONTAL and zero offsets pins the full-width popup to the bottom
        // edge.
        pw.showAtLocation(root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * Sends the collectReset URL from the favorite click. The caller has already appended the
     * stored item list, so the URL carries the whole list.
     */
    private void synchronizedCollections(String collectResetUrl) {
        TLog.log("收藏collectUrl========" + collectResetUrl);
        // The uid is checked again, so a call without a signed-in user sends nothing. A refused
        // sync shows 收藏失败; a removal synced shows nothing more.
        if (NewsAgent.getUserInfo().getUid() != null) {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(collectResetUrl)
                    .build();
            Call call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    TLog.log("收藏重置 onFailure .........");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ShareContentViewActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) {
                    TLog.log("收藏重置 onResponse ........." + response.toString());
                    // The status is read and the response closed on the OkHttp thread; only the
                    // boolean goes to the UI runnable.
                    final boolean ok = response.isSuccessful();
                    response.close();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!ok) {
                                Toast.makeText(ShareContentViewActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
                            } else if (CollectStore.isCollected(ShareContentViewActivity.this, itemId)) {
                                Toast.makeText(ShareContentViewActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                }
            });


        }
    }

    /**
     * Receives the article JSON. getString throws for a missing key, so an article lacking fmedia,
     * title or item_id skips initListener and initComment. The fmedia value is not kept. object is
     * replaced even when reading the keys fails.
     */
    @Override
    public void onLoaded(JSONObject json) {
        object = json;
        TLog.log("json====================================" + object.toString());
        try {
            if (object != null) {
                if (object.has("_IMAGES")) {
                    imagesUrl = object.getString("_IMAGES");
                }
                object.getString("fmedia");
                title = object.getString("title");
                itemId = object.getString("item_id");
                TLog.log("url==============================================" + url);
                initListener();
                initComment();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarts count polling one second later. A call made while a chain is running adds a second
     * chain, and both end on the next parsed reply.
     */
    @Override
    public void refreshCommentNum() {
        TLog.log("ShareCommentViewActivity......");
        mTimeHandler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Reports a comment analytics event through MAgent. The event carries the page context from
     * the parent, itemId, and the given comment text, id and status. It also carries a fixed
     * replyId of 0, event comment with stype submit, and the SDK version prefixed with android_. A
     * JSONException while building the object skips the report.
     */
    public void CommentEvent(String commentText, String commentId, String status) {
        JSONObject json = new JSONObject();
        try {
            json.put("spot", super.getSpotTag());
            json.put("set", super.getSet());
            json.put("item", itemId);
            json.put("mid", super.getMenuId());
            json.put("replyId", "0");   //回复ID
            json.put("commentId", commentId);
            json.put("commentText", commentText);
            json.put("event", "comment");     //评论事件
            json.put("stype", "submit");      //点击类型
            json.put("status", status);
            json.put("sdkv", "android_" + AdConfig.getVersion());
            MAgent.onRecommCommentEvent(this, "comment", "Recomm_comment", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 进入应用开始调用一次初始化基本组件
    public void initInfos() {
        // initView must come first, because initComment attaches listeners to the views it finds;
        // showView from the parent then displays the page.
        initView();
        initComment();
        super.showView();
    }

    /**
     * Public so that onLoaded and initInfos share it. Each call re-attaches the listeners and
     * starts another polling chain.
     */
    public void initComment() {
        initCommentListener();
        mTimeHandler.sendEmptyMessageDelayed(0, 1000);
    }


    /**
     * Keeps topic_id from the JSON. A missing key leaves the previous value, which is 0 until
     * first set.
     */
    @Override
    public void loadTopicID(JSONObject json) {
        TLog.log("ShareCommentViewActivity loadTopicID===========" + json.toString());
        if (json != null) {
            try {
                topic_id = json.getLong("topic_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Order matters here. object must exist before initInfos, because initCommentListener writes
     * into it, and setContentView must precede initInfos so the views can be found.
     * NewsAgent.setHas_comment("hc") runs on every creation of this screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        TLog.log("onCreate................");
        sp = getSharedPreferences("data", MODE_PRIVATE);
        // 开启
        NewsAgent.setHas_comment("hc");
        TLog.log("ttt ShareCommentViewActivity has_comment=" + NewsAgent.getHas_comment());

        ctx = getApplicationContext();
        TLog.log("ttt ShareCommentViewActivity onCreate=");
        TLog.log("ttt ShareCommentViewActivity url=" + super.getUrl());

        object = new JSONObject();

        url = super.getUrl();

        // setWebContentsDebuggingEnabled exists only from API 19 (KitKat), hence the version
        // check; only a debuggable build opens its WebViews to debugging.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        setContentView(NewsAgent.sdkId.equals(NewsAgent.resourcePackage) ? R.layout.belratix_sharecomment_content : ResourceHelper.getResourceId(this, "layout", "belratix_sharecomment_content"));
        initInfos();
    }

    /**
     * Restarts count polling. When the data preferences hold a mainReplyId key, the stored comment
     * state is also passed to the page.
     */
    @Override
    protected void onResume() {
        super.onResume();

        TLog.log("onResume................");
        mTimeHandler.sendEmptyMessageDelayed(0, 1000);
        sp = getSharedPreferences("data", MODE_PRIVATE);
        TLog.log("onResume..sp.............." + sp);
        if (sp.contains("mainReplyId")) {
            // Missing entries default to empty strings, so the page receives every key even if
            // only mainReplyId was stored.
            final String cmtSum = sp.getString("cmtSum", "");
            String supportCount = sp.getString("supportCount", "");
            String opposeCount = sp.getString("opposeCount", "");
            String commentId = sp.getString("mainReplyId", "");
            String isSupport = sp.getString("isSupport", "");
            String isDelete = sp.getString("isDelete", "");
            TLog.log("cmtSum=======" + cmtSum + ",mainReplyId=" + commentId);

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cmtSum", cmtSum);
                jsonObject.put("supportCount", supportCount);
                jsonObject.put("opposeCount", opposeCount);
                jsonObject.put("commentId", commentId);
                jsonObject.put("isSupport", isSupport);
                jsonObject.put("isDelete", isDelete);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final String json = jsonObject.toString();
            TLog.log("json=======" + json);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Calls the page's refreshCommentNo JavaScript function with the JSON text
                    // inside single quotes. Nothing here clears the preferences, so the same state
                    // is sent on every resume while mainReplyId stays stored.
                    getWebView().loadUrl("javascript:refreshCommentNo('" + json + "')");
                }
            });
        }
    }

    /**
     * Reuses this instance for a new intent: views are re-bound, the parent's view is shown again
     * and polling restarts. initComment is not called, so the earlier click listeners and share
     * payload stay in place.
     */
    @Override
    protected void onNewIntent(Intent intent) {

        TLog.log("onNewIntent=======");
        super.onNewIntent(intent);

        ctx = getApplicationContext();
        TLog.log("ttt APP onCreate=");
        TLog.log("ttt APP url=" + super.getUrl());

        initView();
        super.showView();
        mTimeHandler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Clears every pending tick so the polling Handler stops posting work for a destroyed
     * activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        TLog.log("ShareCommentViewActivity     onDestroy");
        mTimeHandler.removeCallbacksAndMessages(null);
    }

}

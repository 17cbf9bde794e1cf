/*
 * Shows a loaded article with a comment bar that covers writing comments, viewing them, sharing, a
 * share pop-up and a local favourite toggle whose id list is sent to the server. onCreate inflates
 * the layout and finds the views. onLoaded receives the article JSON, stores the item id, sets the
 * favourite icon and attaches the bar's listeners, so no button works before it runs. A Handler
 * polls the comment-count endpoint once a second and writes cmtSum into the count badge; the first
 * parsed reply clears its queue, and submits, resumes, new intents and refreshCommentNum restart
 * the poll. OkHttp calls run asynchronously and return to the UI thread through runOnUiThread.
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
import com.belratix.config.AdConfig;
import com.belratix.newssdk.NewsAgent;
import com.belratix.newssdk.R;
import com.belratix.newssdk.custom.CommentDialog;
import com.belratix.newssdk.custom.DetailListviews;
import com.belratix.newssdk.sharesdk.NewsSDKShare;
import com.belratix.newssdk.tools.CollectStore;
import com.belratix.newssdk.tools.ResourceHelper;
import com.belratix.newssdk.tools.TLog;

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

public class ShareCommentViewActivity extends ContentViewActivity {

	private LinearLayout mLl_webview_content;
	/**
	 * Held in a field so the delayed submit runnable can hide its loading indicator and dismiss
	 * it.
	 */
	public CommentDialog dialog;
	/**
	 * Set from item_id in onLoaded and null until then. It is the itemId parameter of both comment
	 * endpoints and the key for CollectStore.
	 */
	private String itemId;
	private LinearLayout linear_share;
	private LinearLayout linearLayout;
	private TextView tv;
	private TextView tv_after;

	private Context ctx;
	private WebView webView;
	private long topic_id;
	private TextView action_comment_count;

	/**
	 * Article address taken from getUrl() in onCreate; a comment submit sends it URL-encoded as
	 * the url parameter.
	 */
	private String url;
	/**
	 * Starts empty in onCreate and is replaced by the article JSON in onLoaded.
	 * initCommentListener then adds url, spot, set and mid, and the repost button shares its
	 * string form.
	 */
	private JSONObject object;
	private DetailListviews lv_listview;
	private ImageView miv_searchcontent_back;
	private TextView tv_content_title;
	private String title;
	private SharedPreferences sp;
	private ImageView action_repost;
	private ImageView action_favor;
	private TextView write_comment_layout;
	private ImageView action_view_comment;
	private SharedPreferences.Editor edit;
	private SharedPreferences comment;
	/**
	 * Last cmtSum read by getCommentsNums; written on an OkHttp callback thread and read in the
	 * Runnable posted to the UI thread.
	 */
	long commentsNum;
	/**
	 * Favourite state of itemId as CollectStore last reported it; each favourite click reads it
	 * again instead of relying on the earlier value.
	 */
	boolean isCollect;
	Bitmap enableLogo;
	String imagesUrl = "";
	/**
	 * Message 0 drives the comment-count poll: each one fetches the count and queues the next one
	 * a second later. initComment, onResume, onNewIntent, a submit and refreshCommentNum can all
	 * queue message 0, so several requests may be in flight at once; a parsed reply or onDestroy
	 * removes everything queued.
	 */
	Handler mTimeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				getCommentsNums();
				sendEmptyMessageDelayed(0, 1000);
			}
		};
	};

	public ShareCommentViewActivity() {
		super("");
	}

	public ShareCommentViewActivity(String str) {
		super(str);
	}

	/**
	 * Fetches the comment count for itemId with an async GET. Only a body that parses as JSON with
	 * a long cmtSum updates the badge and clears mTimeHandler. A failed request or a JSONException
	 * leaves the poll running, so it retries a second later. For example, a body of {"cmtSum":12}
	 * shows the badge with text 12 and stops polling.
	 */
	private void getCommentsNums() {
		String commentsNumUrl = "https://r.newssdk.com/api/item/commentCount?appkey=" + NewsAgent.getAppKey() + "&itemId=" + itemId;

		TLog.log("评论页面" + "CommentsNumUrl====" + commentsNumUrl);
		OkHttpClient okHttpClient = new OkHttpClient();
		Request request = new Request.Builder().url(commentsNumUrl).build();

		// 创建一个Call
		Call call = okHttpClient.newCall(request);
		// 加入队列 异步操作
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				TLog.log("评论数量" + "Comment onFailure .........");
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				TLog.log("评论数量" + "Comment onResponse .........");
				try {
					// 解析json
					JSONObject json = new JSONObject(response.body().string());

					TLog.log("评论数量" + "Comment onResponse ........." + json.toString());
					commentsNum = json.getLong("cmtSum");
					TLog.log("cmtSum===================" + commentsNum);

					// The badge is a view, so it must change on the UI thread, while this callback
					// runs on an OkHttp thread.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							TLog.log("commentCount===================" + commentsNum);
							action_comment_count.setVisibility(View.VISIBLE);
							action_comment_count.setText(String.valueOf(commentsNum));
						}
					});
					// 移除所有消息
					mTimeHandler.removeCallbacksAndMessages(null);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		TLog.log("topic_id===================" + topic_id);
	}

	/**
	 * Attaches the comment-bar listeners and fills the share payload. It needs initView to have
	 * found the views, and needs onLoaded to have put the article JSON in object and set itemId;
	 * initComment, called from onLoaded, calls it.
	 */
	private void initCommentListener() {

		action_view_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Asks the page's own script to jump to its comment area, then reports a comment
				// event with empty text, id and status.
				getWebView().loadUrl("javascript:doAnchor()");

				CommentEvent("", "", "");
			}
		});

		write_comment_layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog = new CommentDialog("我来说两句：", new CommentDialog.CommentSubmitListener() {
					@Override
					public void onSubmit(final String content) {

						// The submit is handled one second later. Logged-in users have the comment
						// posted and the dialog closed. Otherwise the host's login activity from
						// NewsAgent.getLoginClass is started and the dialog stays open.
						new Handler().postDelayed(new Runnable() {
							public void run() {
								dialog.hideLoading();
								TLog.log("登录对象是否为空userInfo=======");
								TLog.log("登录状态=======" + NewsAgent.getUserInfo().isLogin());
								// 判断用户是不是登录了
								if (NewsAgent.getUserInfo().isLogin()) {
									dialog.dismiss();
									TLog.log("已经登录  提交评论");
									String appKey = NewsAgent.getAppKey();
									String uid = NewsAgent.getUserInfo().getUid();
									String encodedContent = content;
									// 对链接和评论内容进行encode
									String encodedUrl = null;
									try {
										// Both the comment text and the article address are
										// percent-encoded so that spaces, & or = cannot break the
										// query string; for example "a b&c" becomes a+b%26c. Here
										// url still means the activity field, because the local of
										// the same name below is in scope only from its
										// declaration.
										encodedContent = URLEncoder.encode(content, "UTF-8");
										encodedUrl = URLEncoder.encode(url, "UTF-8");
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
									String url = "https://r.newssdk.com/api/item/comment?" + "appkey=" + appKey + "&uid=" + uid + "&content=" + encodedContent + "&itemId=" + itemId + "&url=" + encodedUrl + "&do=submit";

									TLog.log("提交评论" + "CommentUrl=======" + url);
									OkHttpClient okHttpClient = new OkHttpClient();
									Request request = new Request.Builder().url(url).build();

									// 创建一个Call
									Call call = okHttpClient.newCall(request);
									// 加入队列 异步操作
									call.enqueue(new Callback() {
										@Override
										public void onFailure(Call call, IOException e) {
											TLog.log("评论提交" + "Comment onFailure .........");
											runOnUiThread(new Runnable() {

												@Override
												public void run() {
													Toast.makeText(ShareCommentViewActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
												}
											});
										}

										@Override
										public void onResponse(Call call, Response response) {
											TLog.log("评论提交" + "Comment onResponse .........");
											// Any completed response, successful or not, restarts
											// the count poll and asks the page to reload its
											// comment list; only the toast depends on the HTTP
											// status. The body is closed at once because only the
											// status is used.
											final boolean ok = response.isSuccessful();
											response.close();
											mTimeHandler.sendEmptyMessageDelayed(0, 1000);
											runOnUiThread(new Runnable() {

												@Override
												public void run() {
													getWebView().loadUrl("javascript:loadComments('init')");
													Toast.makeText(ShareCommentViewActivity.this, ok ? "评论成功" : "评论失败", Toast.LENGTH_SHORT).show();
												}
											});
										}
									});

								} else {
									TLog.log("没有登录");
									Class loginClass = NewsAgent.getLoginClass();
									TLog.log("Class=======================" + loginClass);
									Intent intent = new Intent(ShareCommentViewActivity.this, loginClass);
									startActivity(intent);
								}
							}
						}, 1000);
					}
				});
				dialog.show(getSupportFragmentManager(), "dialog");
			}
		});
		// This url is read again from getUrl() instead of the field. The four keys below are added
		// to the loaded article JSON and become part of what the repost button shares.
		String url = this.getUrl();
		try {
			object.put("url", url);
			object.put("spot", this.getSpotTag());
			object.put("set", this.getSet());
			object.put("mid", this.getMenuId());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		linear_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopWindow();
			}
		});

		action_repost.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The share implementation is looked up in NewsAgent's share map under
					// contentName and cast to NewsSDKShare. A missing entry or a wrong type
					// throws, which the catch only logs, so the tap then has no visible effect.
					NewsSDKShare shareSdk = (NewsSDKShare) NewsAgent.getShareMap().get(NewsAgent.contentName);
					shareSdk.showShare(object.toString(), ShareCommentViewActivity.this);
				} catch (Exception e) {
					TLog.log("e........==" + e);
				}
			}
		});

		action_favor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The stored state decides the toggle: a collected item is deleted and gets the
				// empty icon, any other item is added and gets the filled icon.
				isCollect = CollectStore.isCollected(ShareCommentViewActivity.this, itemId);

				TLog.log("action_favor===========" + isCollect);
				TLog.log("item.......==" + itemId);

				if (isCollect) {
					CollectStore.changeCollect(ShareCommentViewActivity.this, itemId, "delete");

					Toast.makeText(getApplication(), "取消收藏!", Toast.LENGTH_SHORT).show();
					if (NewsAgent.sdkId.equals(NewsAgent.resourcePackage)) {
						action_favor.setImageResource(R.drawable.belratix_shoucang_false);
					} else {
						action_favor.setImageResource(ResourceHelper.getResourceId(ShareCommentViewActivity.this, "drawable", "belratix_shoucang_false"));
					}

				} else {
					CollectStore.changeCollect(ShareCommentViewActivity.this, itemId, "add");

					Toast.makeText(getApplication(), "收藏成功!", Toast.LENGTH_SHORT).show();
					if (NewsAgent.sdkId.equals(NewsAgent.resourcePackage)) {
						action_favor.setImageResource(R.drawable.belratix_shoucang_true);
					} else {
						action_favor.setImageResource(ResourceHelper.getResourceId(ShareCommentViewActivity.this, "drawable", "belratix_shoucang_true"));
					}
				}

				// 同步本地收藏到远程
				if (NewsAgent.getUserInfo().getUid() != null) {
					// With a known uid, the whole local id list is read from collect.properties
					// and appended to the collectReset URL, so each toggle sends every stored id,
					// not only this one.
					String itemidListStr = CollectStore.accessProperty(ShareCommentViewActivity.this, "", "get", "itemIdListStr", "collect.properties");
					String uid = NewsAgent.getUserInfo().getUid();
					String collectUrl = "https://r.newssdk.com/api/item/collectReset?appkey=" + NewsAgent.getAppKey() + "&uid=" + uid + "&item=";
					collectUrl = collectUrl + itemidListStr;

					synchronizedCollections(collectUrl);
				}

			}
		});

	}

	private void initCommentView() {
		// When NewsAgent.sdkId equals NewsAgent.resourcePackage the generated R constants are used;
		// otherwise each id is looked up by name through ResourceHelper. The same split repeats
		// throughout.
		if (NewsAgent.sdkId.equals(NewsAgent.resourcePackage)) {
			write_comment_layout = findViewById(R.id.write_comment_layout);
			action_comment_count = findViewById(R.id.action_comment_count);
			action_repost = findViewById(R.id.action_repost);
			lv_listview = findViewById(R.id.lv_listview);
			action_view_comment = findViewById(R.id.action_view_comment);

		} else {
			write_comment_layout = findViewById(ResourceHelper.getResourceId(this, "id", "write_comment_layout"));
			action_comment_count = findViewById(ResourceHelper.getResourceId(this, "id", "action_comment_count"));
			action_repost = findViewById(ResourceHelper.getResourceId(this, "id", "action_repost"));
			lv_listview = findViewById(ResourceHelper.getResourceId(this, "id", "lv_listview"));
			action_view_comment = findViewById(ResourceHelper.getResourceId(this, "id", "action_view_comment"));
		}

	}

	/**
	 * Sets the favourite icon from CollectStore once itemId is known, and makes a tap on the
	 * content container finish the activity. The icon change goes through runOnUiThread, so the
	 * view is touched on the UI thread whichever thread delivers onLoaded.
	 */
	private void initListener() {
		TLog.log("itemId=============================" + itemId);
		if (itemId != null) {
			isCollect = CollectStore.isCollected(ShareCommentViewActivity.this, itemId);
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
					}else{
						if (isCollect) {
							action_favor.setImageResource(ResourceHelper.getResourceId(ShareCommentViewActivity.this, "drawable", "belratix_shoucang_true"));
						} else {
							action_favor.setImageResource(ResourceHelper.getResourceId(ShareCommentViewActivity.this, "drawable", "belratix_shoucang_false"));
						}
					}
				}
			});
		}

		mLl_webview_content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}

	/**
	 * @category 初始化布局
	 */
	private void initView() {
		// mLl_webview_content and linearLayout look up the same id, as do tv and tv_content_title,
		// so each pair refers to one view. initCommentView runs last so the comment-bar views are
		// found in the same pass; onNewIntent calls this again to refresh every reference.
		if (NewsAgent.sdkId.equals(NewsAgent.resourcePackage)) {
			action_favor = findViewById(R.id.action_favor);
			linear_share = findViewById(R.id.linear_share);
			miv_searchcontent_back = findViewById(R.id.iv_searchcontent_back);
			tv = findViewById(R.id.tv_content_title);
			tv_after = findViewById(R.id.tv_content_after);
			mLl_webview_content = findViewById(R.id.ll_webview_content);
			linearLayout = findViewById(R.id.ll_webview_content);
			tv_content_title = findViewById(R.id.tv_content_title);
		} else {
			action_favor = findViewById(ResourceHelper.getResourceId(this, "id", "action_favor"));
			linear_share = findViewById(ResourceHelper.getResourceId(this, "id", "linear_share"));
			miv_searchcontent_back = findViewById(ResourceHelper.getResourceId(this, "id", "iv_searchcontent_back"));
			tv = findViewById(ResourceHelper.getResourceId(this, "id", "tv_content_title"));
			tv_after = findViewById(ResourceHelper.getResourceId(this, "id", "tv_content_after"));
			mLl_webview_content = findViewById(ResourceHelper.getResourceId(this, "id", "ll_webview_content"));
			linearLayout = findViewById(ResourceHelper.getResourceId(this, "id", "ll_webview_content"));
			tv_content_title = findViewById(ResourceHelper.getResourceId(this, "id", "tv_content_title"));
		}
		initCommentView();

	}

	/**
	 * Shows a bottom-anchored pop-up menu with one button that opens CollectViewActivity and one
	 * cancel button; tapping the pop-up's main area also closes it.
	 */
	private void showPopWindow() {
		// 找到activity最上层的根view
		ViewGroup mViewParent = findViewById(android.R.id.content);
		// The first child of android.R.id.content is the view set by setContentView; it serves
		// only as the anchor whose window the pop-up attaches to.
		View rootView = mViewParent.getChildAt(0);

		// 获取POP视图
		View popView;
		RelativeLayout rl_main;
		Button btn_camera_pop_album;
		Button btn_camera_pop_cancel;

		if (NewsAgent.sdkId.equals(NewsAgent.resourcePackage)) {
			popView = View.inflate(ShareCommentViewActivity.this, R.layout.belratix_pop_menu, null);
			rl_main = popView.findViewById(R.id.rl_main);
			btn_camera_pop_album = popView.findViewById(R.id.btn_camera_pop_album);
			btn_camera_pop_cancel = popView.findViewById(R.id.btn_camera_pop_cancel);
		} else {
			popView = View.inflate(ShareCommentViewActivity.this, ResourceHelper.getResourceId(this, "layout", "belratix_pop_menu"), null);
			rl_main = popView.findViewById(ResourceHelper.getResourceId(this, "id", "rl_main"));
			TLog.log("rl_main................==" + rl_main);
			btn_camera_pop_album = popView.findViewById(ResourceHelper.getResourceId(this, "id", "btn_camera_pop_album"));
			btn_camera_pop_cancel = popView.findViewById(ResourceHelper.getResourceId(this, "id", "btn_camera_pop_cancel"));

		}

		final PopupWindow popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		if (NewsAgent.sdkId.equals(NewsAgent.resourcePackage)) {
			popWindow.setAnimationStyle(R.style.AnimBottom);
		} else {
			popWindow.setAnimationStyle(ResourceHelper.getResourceId(this, "style", "AnimBottom"));
		}
		// 在主视图中点击，popwindow消失
		rl_main.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});

		btn_camera_pop_album.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShareCommentViewActivity.this, CollectViewActivity.class);

				startActivity(intent);
				popWindow.dismiss();
			}
		});
		btn_camera_pop_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		// The second setBackgroundDrawable call replaces the first, leaving a translucent black
		// backdrop with alpha 0x30. Outside touches are enabled so that tapping elsewhere can
		// close the pop-up.
		popWindow.setFocusable(false);
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		ColorDrawable dw = new ColorDrawable(0x30000000);
		popWindow.setBackgroundDrawable(dw);
		popWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Sends the prepared collectReset URL with an async GET when a uid is known, repeating the
	 * caller's uid check. A network failure or a non-2xx status shows a failure toast. A success
	 * shows a toast only when itemId is still collected, so a removal ends quietly after the
	 * click's own toast.
	 */
	private void synchronizedCollections(String collectUrl) {
		TLog.log("收藏collectUrl========" + collectUrl);
		if (NewsAgent.getUserInfo().getUid() != null) {
			OkHttpClient okHttpClient = new OkHttpClient();
			Request request = new Request.Builder().url(collectUrl).build();
			Call call = okHttpClient.newCall(request);
			// 加入队列 异步操作
			call.enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					TLog.log("收藏重置" + " onFailure .........");
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(ShareCommentViewActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
						}
					});

				}

				@Override
				public void onResponse(Call call, Response response) {
					TLog.log("收藏重置" + " onResponse ........." + response.toString());
					final boolean ok = response.isSuccessful();
					response.close();

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// A removal synced is not told as a collection.
							if (!ok) {
								Toast.makeText(ShareCommentViewActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
							} else if (CollectStore.isCollected(ShareCommentViewActivity.this, itemId)) {
								Toast.makeText(ShareCommentViewActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
							}
						}
					});

				}
			});
		}

	}

	/**
	 * Builds a comment event from the activity's spot, set and menu id, plus itemId and the given
	 * text, id and status, and passes it to MAgent.onRecommCommentEvent. replyId is always 0 and
	 * stype always submit, even for the view-comments button's call with three empty strings.
	 */
	public void CommentEvent(String commentText, String id, String status) {
		JSONObject json = new JSONObject();
		try {
			json.put("spot", this.getSpotTag());
			json.put("set", this.getSet());
			json.put("item", itemId);
			json.put("mid", this.getMenuId());
			json.put("replyId", "0");
			json.put("commentId", id);
			json.put("commentText", commentText);
			json.put("event", "comment");
			json.put("stype", "submit");
			json.put("status", status);
			json.put("sdkv", "android_" + AdConfig.getVersion());

			MAgent.onRecommCommentEvent(ShareCommentViewActivity.this, "comment", "Recomm_comment", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Attaches the listeners first, then starts the count poll, whose first request goes out a
	 * second later.
	 */
	public void initComment() {
		initCommentListener();

		mTimeHandler.sendEmptyMessageDelayed(0, 1000);

	}

	/**
	 * Stores topic_id when the JSON has it. A missing or non-numeric value only prints the stack
	 * trace and keeps the previous id.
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
	 * The order matters: object and url must exist before the views are wired, and setContentView
	 * must precede initView because findViewById needs the inflated layout. The remaining listener
	 * wiring waits for onLoaded.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TLog.log("onCreate................");

		sp = getSharedPreferences("data", MODE_PRIVATE);

		NewsAgent.setHas_comment("hc");
		TLog.log("ttt ShareCommentViewActivity has_comment=" + NewsAgent.getHas_comment());
		ctx = this.getApplicationContext();

		TLog.log("ttt ShareCommentViewActivity onCreate=");
		TLog.log("ttt ShareCommentViewActivity url=" + super.getUrl());

		object = new JSONObject();
		url = this.getUrl();
		// setWebContentsDebuggingEnabled exists only from API 19; only a debuggable build opens its
		// WebViews to debugging.
		if (Build.VERSION.SDK_INT >= 19 && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			WebView.setWebContentsDebuggingEnabled(true);
		}

		if (NewsAgent.sdkId.equals(NewsAgent.resourcePackage)) {
			setContentView(R.layout.belratix_sharecomment_content);
		} else {
			setContentView(ResourceHelper.getResourceId(ShareCommentViewActivity.this, "layout", "belratix_sharecomment_content"));
		}

		initView();
		super.showView();
	}

	/**
	 * Removing queued message 0 stops the poll, so no new count request starts after destruction;
	 * a request already in flight can still answer.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		TLog.log("ShareCommentViewActivity     onDestroy");
		// 移除所有消息
		mTimeHandler.removeCallbacksAndMessages(null);

	}

	/**
	 * Uses the loaded article JSON as the share payload and reads item_id and the fmedia text from
	 * it. _IMAGES is optional, but fmedia, title and item_id are read in that order, and a missing
	 * one throws and skips initListener and initComment. For example, with fmedia present and
	 * item_id absent, the text still shows but no comment-bar listener is attached. The finally
	 * block sets tv to null when fmedia itself was missing.
	 */
	@Override
	public void onLoaded(JSONObject json) {
		object = json;
		TLog.log("json===========" + json.toString());

		if (json != null) {

			String content = null;
			try {
				if (json.has("_IMAGES")) {
					imagesUrl = json.getString("_IMAGES");
				}

				content = json.getString("fmedia");
				title = json.getString("title");
				itemId = json.getString("item_id");
				TLog.log("url=================" + url);
				initListener();
				initComment();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				final String tmpContent = content;
				runOnUiThread(new Runnable() {
					public void run() {
						tv.setText(tmpContent);
					}
				});
			}
		}

	}

	/**
	 * For a reused instance, finds the views again, shows the content again and restarts the count
	 * poll.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		TLog.log("onNewIntent=======");

		super.onNewIntent(intent);
		ctx = this.getApplicationContext();

		TLog.log("ttt APP onCreate=");
		TLog.log("ttt APP url=" + super.getUrl());

		initView();
		super.showView();
		mTimeHandler.sendEmptyMessageDelayed(0, 1000);

	}

	/**
	 * Every resume restarts the count poll. When the data preferences hold mainReplyId, the saved
	 * comment figures are packed into JSON and passed to the page's refreshCommentNo as a
	 * single-quoted string argument. Each value is read as a string that defaults to empty.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		TLog.log("onResume................");
		
		mTimeHandler.sendEmptyMessageDelayed(0, 1000);
		sp = getSharedPreferences("data", MODE_PRIVATE);

		TLog.log("onResume..sp.............." + sp);
		if(sp.contains("mainReplyId")){
			final String cmtSum = sp.getString("cmtSum", "");
			final String supportCount = sp.getString("supportCount", "");
			final String opposeCount = sp.getString("opposeCount", "");
			final String mainReplyId = sp.getString("mainReplyId", "");
			final String isSupport = sp.getString("isSupport", "");
			final String isDelete = sp.getString("isDelete", "");
			 
			TLog.log("cmtSum======="+cmtSum+",mainReplyId="+mainReplyId);
			
			JSONObject json = new JSONObject();
			
			try {
				json.put("cmtSum", cmtSum);
				json.put("supportCount", supportCount);
				json.put("opposeCount", opposeCount);
				json.put("commentId", mainReplyId);
				json.put("isSupport", isSupport);
				json.put("isDelete", isDelete);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			final String counts = json.toString();
			
			TLog.log("json=======" + counts);
			runOnUiThread(new Runnable() {
				public void run() {
					getWebView().loadUrl("javascript:refreshCommentNo('"+counts+"')");
				}
			});
		}
	}

	/**
	 * Lets the parent request a fresh count; it only queues another poll message a second ahead.
	 */
	@Override
	public void refreshCommentNum() {
		TLog.log("ShareCommentViewActivity......");
		mTimeHandler.sendEmptyMessageDelayed(0, 1000);
		
	}

}

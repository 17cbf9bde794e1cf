/*
 * Receives WeChat SDK callbacks for sharing and login in an Android activity, and every path ends
 * by calling finish. A share result sends the Constants.share broadcast when Constants.isShare is
 * set. A login result either checks the saved access token, then fetches user info or refreshes
 * the token, or exchanges the returned code for a new token. New tokens are saved to the "USER"
 * SharedPreferences before user info is requested, and the unionid and openid from that info are
 * broadcast under Constants.authlogin. Every HTTP call goes through httpRequest, which runs OkHttp
 * asynchronously and delivers each result on the main thread.
 */
package com.example.infinitebrush.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.example.infinitebrush.bean.WXAccessTokenInfo;
import com.example.infinitebrush.bean.WXErrorInfo;
import com.example.infinitebrush.bean.WXUserInfo;
import com.example.infinitebrush.tool.Constants;
import com.example.infinitebrush.tool.MyApplication;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Static fields copied from MyApplication.api and recreated in each onCreate; the JSON helpers
     * below depend on gson, so onCreate must run first.
     */
    public static IWXAPI api;
    public static final String WEIXIN_ACCESS_TOKEN_KEY = "wx_access_token_key";
    public static final String WEIXIN_REFRESH_TOKEN_KEY = "wx_refresh_token_key";
    public static final String WEIXIN_OPENID_KEY = "wx_openid_key";
    static Gson gson;
    private OkHttpClient mHttpClient = new OkHttpClient.Builder()
            .build();
    /**
     * Bound to the main looper, so every ApiCallback method runs on the UI thread, where it shows
     * Toasts and calls finish.
     */
    private Handler mCallbackHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = MyApplication.api;
        gson = new Gson();
        try {
            // handleIntent hands the result to onReq or onResp on this object. Any exception is
            // printed and swallowed, so no callback runs and nothing here calls finish.
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current for a reused instance. finish follows dispatch, so the
        // activity closes even while a started request is still running.
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests that come from WeChat are not handled, so the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Toast.makeText(this, "已拒绝", Toast.LENGTH_LONG).show();
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Toast.makeText(this, "已取消", Toast.LENGTH_LONG).show();
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                // A share result arrives as COMMAND_SENDMESSAGE_TO_WX. isShare permits one
                // broadcast and is then reset, so a later share result sends nothing unless the
                // flag is set again.
                if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    if (Constants.isShare) {
                        Intent intent = new Intent();
                        intent.setAction(Constants.share);
                        sendBroadcast(intent);
                        Constants.isShare = false;
                    }
                    finish();
                } else {
                    // Any other successful response is treated as a login result, so it must be a
                    // SendAuth.Resp for this cast to work.
                    String code = ((SendAuth.Resp) baseResp).code;
                    String openid;
                    SharedPreferences sp = getSharedPreferences("USER", Context.MODE_PRIVATE);
                    // "none" marks a missing key. When a token is saved, the saved token and
                    // openid are checked, and the fresh code is left unused.
                    String access_token = sp.getString(WEIXIN_ACCESS_TOKEN_KEY, "none");
                    Toast.makeText(WXEntryActivity.this, "accessToken" + access_token, Toast.LENGTH_LONG).show();
                    openid = sp.getString(WEIXIN_OPENID_KEY, "none");
                    if (!"none".equals(access_token)) {
                        isExpireAccessToken(access_token, openid);
                    } else {
                        getAccessToken(code);
                    }
                    // finish runs as soon as the request starts; the request's callbacks still
                    // arrive later on the main thread and call finish again.
                    finish();
                }
                break;
            default:
                Toast.makeText(this, "已返回", Toast.LENGTH_LONG).show();
                finish();
        }
    }

    /**
     * 判断accessToken是否周期内有效
     */
    private void isExpireAccessToken(final String accessToken, final String openId) {
        // Checks the saved token with /sns/auth. A body that passes validateSuccess leads to
        // getUserInfo with the saved pair, and any other 2xx body leads to refreshAccessToken.
        // HTTP errors and network failures only show a Toast.
        String url = "https://api.weixin.qq.com/sns/auth?access_token=" + accessToken + "&openid=" + openId;

        httpRequest(url, new ApiCallback<String>() {
            @Override
            public void onSuccess(String json) {
                if (validateSuccess(json)) {
                    getUserInfo(accessToken, openId);
                } else {
                    refreshAccessToken();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                showMessage("错误信息: " + errorMsg);
            }

            @Override
            public void onFailure(IOException e) {
                showMessage("登录失败");
            }
        });
    }

    /**
     * 刷新accessToken
     */
    private void refreshAccessToken() {

        // With no saved refresh token the method returns quietly, which ends the login with no
        // broadcast.
        String refresh_token = getSharedPreferences("USER", Context.MODE_PRIVATE).getString(WEIXIN_REFRESH_TOKEN_KEY, null);

        if (TextUtils.isEmpty(refresh_token)) {
            return;
        }

        String url = "https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=YOUR_WX_APP_ID&grant_type=refresh_token&refresh_token=" + refresh_token;

        httpRequest(url, new ApiCallback<String>() {
            @Override
            public void onSuccess(String json) {
                // Goes through the same path as a code exchange, so the refreshed tokens are saved
                // before user info is fetched.
                processGetAccessTokenResult(json);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                showMessage("错误信息: " + errorMsg);
                // After a failed refresh, a new login request is started from scratch.
                loginWeixin(getApplicationContext(), MyApplication.api);
            }

            @Override
            public void onFailure(IOException e) {
                showMessage("登录失败");
                loginWeixin(getApplicationContext(), MyApplication.api);
            }
        });
    }


    public static void loginWeixin(Context context, IWXAPI api) {
        // If WeChat is not installed, only a Toast is shown and no request is sent.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context.getApplicationContext(), "您还未安装微信客户端！", Toast.LENGTH_SHORT).show();
            return;
        }

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "app_wechat";
        // Asks for the snsapi_userinfo scope; the SDK later delivers the result, carrying a
        // one-time code, to onResp.
        api.sendReq(req);
    }

    /**
     * 获取Access_token
     */
    private void getAccessToken(String code) {
        // Exchanges the one-time code for a token. Both error paths show a message and finish.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID" +
                "&secret=YOUR_WX_APP_SECRET" +
                "&code=" + code +
                "&grant_type=authorization_code";

        httpRequest(url, new ApiCallback<String>() {
            @Override
            public void onSuccess(String json) {
                processGetAccessTokenResult(json);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                showMessage("错误信息: " + errorMsg);
                finish();
            }

            @Override
            public void onFailure(IOException e) {
                showMessage("登录失败");
                finish();
            }
        });
    }

    /**
     * 处理获取access_token后的逻辑
     */
    private void processGetAccessTokenResult(String json) {
        if (!validateSuccess(json)) {
            // A body that fails validateSuccess is parsed as WXErrorInfo only to show its errmsg.
            showMessage("错误信息: " + gson.fromJson(json, WXErrorInfo.class).getErrmsg());
            finish();
            return;
        }
        WXAccessTokenInfo wxAccessTokenInfo = gson.fromJson(json, WXAccessTokenInfo.class);
        // The tokens are saved before the user info request. saveAccessInfotoLocation also calls
        // finish, which does not stop the request that follows.
        saveAccessInfotoLocation(wxAccessTokenInfo);
        getUserInfo(wxAccessTokenInfo.getAccess_token(), wxAccessTokenInfo.getOpenid());
    }

    /**
     * 保存access_token、refresh_token和openid到本地
     */
    private void saveAccessInfotoLocation(WXAccessTokenInfo wxAccessTokenInfo) {
        SharedPreferences sharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(WEIXIN_ACCESS_TOKEN_KEY, wxAccessTokenInfo.getAccess_token());
        editor.putString(WEIXIN_REFRESH_TOKEN_KEY, wxAccessTokenInfo.getRefresh_token());
        editor.putString(WEIXIN_OPENID_KEY, wxAccessTokenInfo.getOpenid());

        // commit writes synchronously, so the new tokens are stored by the time getUserInfo
        // starts.
        editor.commit();
        finish();
    }

    /**
     * 提示信息
     */
    private void showMessage(String info) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取User Info
     */
    private void getUserInfo(final String access_token, final String openid) {
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid=" + openid;

        httpRequest(url, new ApiCallback<String>() {
            @Override
            public void onSuccess(String json) {
                // The body is parsed without the validateSuccess check, so any 2xx body leads to
                // the authlogin broadcast.
                WXUserInfo wxUserInfo = gson.fromJson(json, WXUserInfo.class);
                Intent intent = new Intent();
                intent.setAction(Constants.authlogin);
                intent.putExtra("unionid", wxUserInfo.getUnionid());
                intent.putExtra("openid", wxUserInfo.getOpenid());
                sendBroadcast(intent);
                finish();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                showMessage("错误信息: " + errorMsg);
                finish();
            }

            @Override
            public void onFailure(IOException e) {
                showMessage("获取用户信息失败");
                finish();
            }
        });
    }

    private boolean validateSuccess(String json) {
        // && binds tighter than ||, so the result is true when errmsg and "ok" both appear, or
        // when neither errcode nor errmsg appears. {"errcode":0,"errmsg":"ok"} passes by the first
        // clause, a token body holding only access_token and openid passes by the second, and
        // {"errcode":1,"errmsg":"bad"} fails both.
        return json.contains("errmsg") && json.contains("\"ok\"") || !json.contains("errcode") && !json.contains("errmsg");
    }

    /**
     * callback interface
     */
    public interface ApiCallback<T> {

        void onSuccess(T data);

        void onError(int errorCode, String errorMsg);

        void onFailure(IOException e);

    }

    public void httpRequest(String url, final ApiCallback<String> callback) {
        final Request request = new Request.Builder()
                .url(url)
                .get()
                .build();

        // enqueue runs the call on OkHttp's thread; each outcome is posted to mCallbackHandler.
        // With a null callback the result is dropped.
        mHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                if (callback != null) {
                    mCallbackHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (callback != null) {
                    if (!response.isSuccessful()) {
                        // Only the status code and message are used after this point, and neither
                        // needs the body.
                        response.close();
                        mCallbackHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(response.code(), response.message());
                            }
                        });
                    } else {
                        // The body is read inside the posted runnable, so string() runs on the
                        // main thread.
                        mCallbackHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    callback.onSuccess(response.body().string());
                                } catch (final IOException e) {
                                    // A body read failure is posted again as onFailure instead of
                                    // being called directly.
                                    mCallbackHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onFailure(e);
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            }
        });
    }
}

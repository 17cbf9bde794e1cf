package com.example.infinitebrush.presenter;

import android.os.Handler;
import android.os.Looper;

import com.example.infinitebrush.tool.Constants;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Transport shared by the presenters. Every call is a form-encoded POST to
 * Constants.BASE_URL + path whose reply is JSON {"status":"..","msg":"..","data":..}, parsed with
 * Gson into the bean class. The bean reaches the listener on the main thread. A failed call
 * (no connection, HTTP error, body that is not such JSON) arrives as a bean with status "0" and a
 * msg, which every screen shows.
 */
final class Backend {
    /**
     * Receives the parsed bean on the main thread.
     */
    interface Reply<T> {
        void onReply(T bean);
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();

    private Backend() {
    }

    /**
     * @param params form fields as name, value pairs; a null value is sent as ""
     */
    static <T> void post(String path, final Class<T> beanClass, final Reply<T> reply, String... params) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i + 1 < params.length; i += 2) {
            form.add(params[i], params[i + 1] == null ? "" : params[i + 1]);
        }
        Request request = new Request.Builder()
                .url(Constants.BASE_URL + path)
                .post(form.build())
                .build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(reply, failed(beanClass, "网络错误"));
            }

            @Override
            public void onResponse(Call call, Response response) {
                T bean;
                try {
                    if (!response.isSuccessful()) {
                        bean = failed(beanClass, "服务器错误");
                    } else {
                        JsonElement json = JsonParser.parseString(response.body().string());
                        if (json.isJsonObject() && json.getAsJsonObject().has("status")
                                && !json.getAsJsonObject().get("status").isJsonNull()) {
                            bean = GSON.fromJson(json, beanClass);
                        } else {
                            bean = failed(beanClass, "数据解析错误");
                        }
                    }
                } catch (IOException e) {
                    bean = failed(beanClass, "网络错误");
                } catch (RuntimeException e) {
                    // Gson's JsonParseException and friends: the body is not the expected JSON.
                    bean = failed(beanClass, "数据解析错误");
                } finally {
                    response.close();
                }
                deliver(reply, bean);
            }
        });
    }

    private static <T> void deliver(final Reply<T> reply, final T bean) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                reply.onReply(bean);
            }
        });
    }

    private static <T> T failed(Class<T> beanClass, String msg) {
        return GSON.fromJson("{\"status\":\"0\",\"msg\":" + GSON.toJson(msg) + "}", beanClass);
    }
}

package com.example.infinitebrush.tool;

import android.app.Activity;
import android.app.Application;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The application: registers the app with WeChat, sets up the ad SDK and keeps the open screens.
 */
public class MyApplication extends Application {
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static MyApplication instance;
    /**
     * WeChat API of the app, for login and sharing.
     */
    public static IWXAPI api;
    private final List<Activity> activities = new ArrayList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
        TTAdManagerHolder.init(this);
    }

    /**
     * Adds a screen to the list, dropping screens already destroyed.
     */
    public void addActivities(Activity activity) {
        Iterator<Activity> it = activities.iterator();
        while (it.hasNext()) {
            if (it.next().isDestroyed()) {
                it.remove();
            }
        }
        activities.add(activity);
    }
}

/*
 * Runs the ad SDK end to end against a local ad server. It loads an H5 ad into a WebView, checks
 * the callback and the generated page, reports a click through the page's JavaScript bridge, and
 * checks that an unregistered placement fails.
 */
package com.belratix.adagent;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.WebView;

import com.belratix.adagent.listener.AdCallback;
import com.belratix.adagent.util.DeviceIdUtils;
import com.belratix.adagent.web.H5AdLoader;
import com.example.infinitebrush.Drive;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.AdServer;

/** AdAgent as the README's example uses it, against the ad server's replacement. */
@RunWith(RobolectricTestRunner.class)
public class AdAgentTest {

    @Test
    public void h5AdLoadedAndClickReported() throws Exception {
        AdServer ads = AdServer.start();
        // Returns the id the server gives the promotion; both the loaded ad's JSON and the click
        // report carry it.
        String adId = ads.addPromotion("home_banner", "限时特惠", "https://shop.example/sale");
        Context context = RuntimeEnvironment.getApplication();
        DeviceIdUtils.saveUuid(context, "3f2a9c1e5b7d4e60"); // kept by an earlier start
        List<String> heard = new ArrayList<>();

        AdAgent.init(context);
        AdAgent.listener = new AdCallback() {
            @Override
            public void onAdLoaded(String key, String adJson) {
                heard.add(key + " " + adJson);
            }

            @Override
            public void onAdFailed(String key, String msg) {
                heard.add(key + " " + msg);
            }
        };
        WebView webView = new WebView(context);
        AdAgent.registerContentAd("home_banner");
        AdAgent.loadH5Ad(context, webView, "home_banner");

        assertEquals("3f2a9c1e5b7d4e60", AdAgent.getUuid());
        Drive.until(() -> heard.size() == 1);
        // Each heard entry is the key, a space, then the payload, so stripping that prefix leaves
        // the ad JSON.
        assertEquals(adId, new JSONObject(heard.get(0).substring("home_banner ".length())).getString("ad_id"));
        String page = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("var adData = ") && page.contains("限时特惠") && page.contains("AdAgent.click()"));

        ((H5AdLoader.AdBridge) shadowOf(webView).getJavascriptInterface("AdAgent")).click();
        Drive.until(() -> ads.clicks(adId).size() == 1);
        assertEquals("3f2a9c1e5b7d4e60", ads.clicks(adId).get(0).get("uuid"));
        // The click's order id is the ad id with a leading "o".
        assertEquals("o" + adId, ads.clicks(adId).get(0).get("order_id"));

        // Loading a placement that was never registered reports failure through onAdFailed with a
        // null key.
        AdAgent.loadH5Ad(context, new WebView(context), "never_registered");
        Drive.until(() -> heard.size() == 2);
        assertEquals("null 广告位未注册", heard.get(1));
    }
}

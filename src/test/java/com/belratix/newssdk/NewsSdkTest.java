/*
 * Drives the news SDK's screens from the app's own activities against a local news server. It
 * covers the news list, the content page with and without a logged-in user, the loading dialog and
 * ConfigHandle. Background requests are awaited with until, which alternates short real sleeps
 * with advancing the paused main looper; comment and idle move the looper clock by whole seconds.
 * A login is faked by writing USER_ID into the USER_INFO preferences.
 */
package com.belratix.newssdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belratix.newssdk.activity.CollectViewActivity;
import com.belratix.newssdk.activity.ContentViewActivity;
import com.belratix.newssdk.activity.ShareCommentViewActivity;
import com.belratix.newssdk.bean.MenuInfo;
import com.belratix.newssdk.bean.StyleInfo;
import com.belratix.newssdk.config.ConfigHandle;
import com.belratix.newssdk.custom.CommentDialog;
import com.belratix.newssdk.custom.CustomDialog;
import com.belratix.newssdk.tools.CollectStore;
import com.example.infinitebrush.activity.InformationListActivity;
import com.example.infinitebrush.activity.LoginActivity;
import com.example.infinitebrush.activity.UserInfoActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

import stubs.NewsServer;

/** The news SDK as the app opens it, against the news server's replacement. */
@RunWith(RobolectricTestRunner.class)
public class NewsSdkTest {
    /**
     * The spot the app's news list shows; items published under other spots must not appear in it.
     */
    private static final String SPOT = "SPOTS-885966";
    private NewsServer news;

    /**
     * Starts a new server before each test, which that test then publishes to.
     */
    @Before
    public void setUp() {
        news = NewsServer.start();
    }

    /** From 我的 to the news list of the spot, newest first; an item opens the content view. */
    @Test
    public void newsList() throws Exception {
        news.publish(SPOT, "旧闻", "来源甲", "一");
        String latest = news.publish(SPOT, "头条", "来源乙", "二");
        // Published under another spot, so the list below expects only the first two items.
        news.publish("SPOTS-other", "别处", "来源丙", "三");
        UserInfoActivity me = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        me.findViewById(com.example.infinitebrush.R.id.tv_information).performClick();
        InformationListActivity list = Robolectric.buildActivity(InformationListActivity.class,
                shadowOf(me).getNextStartedActivity()).setup().get();
        ListView lv = list.findViewById(R.id.belratix_lv_news);
        until(() -> lv.getAdapter().getCount() == 2);
        // Newest first: the later-published item is row 0, and the earlier item's source is in row
        // 1.
        assertEquals("头条", ((TextView) lv.getChildAt(0).findViewById(R.id.belratix_tv_title)).getText().toString());
        assertEquals("来源甲", ((TextView) lv.getChildAt(1).findViewById(R.id.belratix_tv_source)).getText().toString());
        shadowOf(lv).performItemClick(0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ShareCommentViewActivity.class.getName(), open.getComponent().getClassName());
        // The item travels as JSON in the "item" extra, with the channel name in "mid".
        assertEquals(latest, new JSONObject(open.getStringExtra("item")).getString("item_id"));
        assertEquals("推荐", open.getStringExtra("mid"));
        // The static contentName is checked after the item click, so opening an item sets it.
        assertEquals("详情页", NewsAgent.contentName);
    }

    /** Records what is asked of WebView's debugging switch. */
    @Implements(WebView.class)
    public static class DebugSwitch extends ShadowWebView {
        /**
         * Stays null unless the page code calls the switch, which lets the test tell "never
         * called" from "called with false".
         */
        static Boolean enabled;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean on) {
            enabled = on;
        }
    }

    /** The content page, logged out: count, favourite kept locally, share, favourites list, event, comment to login. */
    @Test
    @Config(shadows = DebugSwitch.class)
    public void contentPageLoggedOut() throws Exception {
        String id = news.publish(SPOT, "头条", "来源乙", "正文");
        ShareCommentViewActivity page = open();
        // A build that is not debuggable leaves its WebViews closed to remote debugging.
        assertNull(DebugSwitch.enabled);
        assertEquals("来源乙", text(page, R.id.tv_content_title));
        // The count starts at 0 once the server's reply arrives; waiting for it also shows that
        // the page's first request has finished.
        until(() -> "0".equals(text(page, R.id.action_comment_count)));

        page.findViewById(R.id.action_favor).performClick();
        // Logged out, the favourite is kept in the local CollectStore.
        assertTrue(CollectStore.isCollected(page, id));
        assertEquals("收藏成功!", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.action_repost).performClick();
        // The share button starts a chooser, so the send intent is read from the chooser's
        // EXTRA_INTENT.
        Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the title followed by the item's page link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("头条 https://r.newssdk.com/api/item/page?"));

        page.findViewById(R.id.linear_share).performClick();
        // The share area opens a popup menu; one of its buttons opens the favourites list.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.btn_camera_pop_album).performClick();
        ActivityController<CollectViewActivity> collect = Robolectric.buildActivity(CollectViewActivity.class,
                shadowOf(page).getNextStartedActivity()).setup();
        ListView favourites = collect.get().findViewById(R.id.belratix_lv_collect);
        until(() -> favourites.getAdapter().getCount() == 1);
        // After unfavouring, the list is checked only after a pause and resume, which lets the
        // activity reload it.
        page.findViewById(R.id.action_favor).performClick();
        assertFalse(CollectStore.isCollected(page, id));
        collect.pause().resume();
        until(() -> favourites.getAdapter().getCount() == 0);

        page.findViewById(R.id.action_view_comment).performClick();
        // Opening the comments sends one event to the server, labelled with the comment action and
        // carrying the item id.
        until(() -> news.events().size() == 1);
        JSONObject event = news.events().get(0);
        assertEquals("Recomm_comment", event.getString("label"));
        assertEquals(id, event.getJSONObject("data").getString("item"));

        comment(page, "写得好");
        // Without a user, submitting a comment opens the login screen and leaves the comment
        // dialog showing.
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(((CommentDialog) page.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog().isShowing());
    }

    /** The content page, logged in: comment submitted and counted (also when the page asks), favourites synced, empty comment. */
    @Test
    public void contentPageLoggedIn() throws Exception {
        String id = news.publish(SPOT, "头条", "来源乙", "正文");
        // Written before the page opens, so the page treats user u7 as logged in.
        RuntimeEnvironment.getApplication().getSharedPreferences("USER_INFO", 0).edit().putString("USER_ID", "u7").commit();
        ShareCommentViewActivity page = open();
        until(() -> "0".equals(text(page, R.id.action_comment_count)));
        comment(page, "写得好");
        until(() -> "1".equals(text(page, R.id.action_comment_count)));
        // A successful comment closes the dialog and removes its fragment.
        assertNull(page.getSupportFragmentManager().findFragmentByTag("dialog"));

        page.findViewById(R.id.action_favor).performClick();
        // Logged in, favouring and unfavouring are sent to the server under the app key and the
        // user id.
        until(() -> news.favourites("infinitebrush-news", "u7").equals(Collections.singletonList(id)));
        page.findViewById(R.id.action_favor).performClick();
        until(() -> news.favourites("infinitebrush-news", "u7").isEmpty());

        // An empty comment is sent as it is; the server refuses it and the count stays.
        comment(page, "");
        // Clears earlier toasts so the wait below counts only the toast for the refused comment.
        ShadowToast.reset();
        until(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("评论失败", ShadowToast.getTextOfLatestToast());
        // Three more seconds give any late count update time to appear before the count is
        // checked.
        idle(3);
        assertEquals("1", text(page, R.id.action_comment_count));

        // Another reader comments; the page's comment call makes the count be fetched again.
        ContentViewActivity.PageBridge bridge = (ContentViewActivity.PageBridge) shadowOf(page.getWebView()).getJavascriptInterface("belratix");
        RuntimeEnvironment.getApplication().getSharedPreferences("USER_INFO", 0).edit().putString("USER_ID", "u8").commit();
        // A second content page for the same item, opened as user u8.
        ShareCommentViewActivity other = open();
        until(() -> "1".equals(text(other, R.id.action_comment_count)));
        comment(other, "同意");
        until(() -> "2".equals(text(other, R.id.action_comment_count)));
        // The first page keeps its old count until it is told to fetch again.
        assertEquals("1", text(page, R.id.action_comment_count));
        // Calls the bridge method that the page's JavaScript would call after a comment.
        bridge.refreshCommentNum();
        until(() -> "2".equals(text(page, R.id.action_comment_count)));
    }

    /** The loading dialog shows while the page loads (as setLoading asks), its frames found both ways. */
    @Test
    public void loadingDialog() {
        news.publish(SPOT, "头条", "来源乙", "正文");
        ShareCommentViewActivity page = open();
        // Opening the page shows a CustomDialog as the latest dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof CustomDialog && loading.isShowing());
        // The WebView tells its client that the page has loaded.
        shadowOf(page.getWebView()).getWebViewClient().onPageFinished(page.getWebView(), page.getUrl());
        assertFalse(loading.isShowing());

        // Points the SDK's resource lookup at the app's package, so the dialog's frames are also
        // found by name there; restored in finally so later tests see the SDK's own id.
        NewsAgent.resourcePackage = page.getPackageName();
        try {
            CustomDialog byName = new CustomDialog(page);
            AnimationDrawable frames = (AnimationDrawable) byName.findViewById(R.id.belratix_iv_loading).getBackground();
            assertEquals(11, frames.getNumberOfFrames());
            // The first and last frames come from different resource ids, so the eleven frames are
            // not one image repeated.
            assertNotEquals(shadowOf(frames.getFrame(0)).getCreatedFromResId(), shadowOf(frames.getFrame(10)).getCreatedFromResId());
        } finally {
            NewsAgent.resourcePackage = NewsAgent.sdkId;
        }
    }

    /** ConfigHandle's public calls: the manifest's MANA_* meta-data, tags, menus and style. */
    @Test
    public void configHandle() {
        // Opens the news list first, as the app does, before ConfigHandle is read.
        Robolectric.buildActivity(InformationListActivity.class).setup();
        ConfigHandle config = ConfigHandle.getInstance(RuntimeEnvironment.getApplication());
        // These values come from the manifest's meta-data entries for each key.
        assertEquals("infinitebrush-news", config.getManaConfig("MANA_APPKEY"));
        assertEquals("infinitebrush-news-secret", config.getManaConfig("MANA_AppSecret"));
        assertEquals("infinitebrush", config.getManaConfig("MANA_APPID"));
        assertEquals(NewsAgent.getAppKey(), config.getManaConfig("MANA_APPKEY"));
        // The setters are static while the getters are called on the instance, so both work on the
        // same stored tags, menus and style.
        ConfigHandle.setCurrentTag(SPOT);
        ConfigHandle.putTagValue("推荐", SPOT);
        MenuInfo menu = new MenuInfo();
        ConfigHandle.putMenuList(SPOT, Arrays.asList(menu));
        StyleInfo style = new StyleInfo();
        ConfigHandle.setStyle(style);
        assertEquals(SPOT, config.getCurrentTag());
        assertEquals(SPOT, config.getTagValue("推荐"));
        assertSame(menu, config.getMenuList(SPOT).get(0));
        // A spot with no menu list gives null, not an empty list.
        assertNull(config.getMenuList("SPOTS-none"));
        // The handle returned by refresh still holds the style set above.
        assertSame(style, ConfigHandle.refresh(RuntimeEnvironment.getApplication()).getStyle());
    }

    /** Opens the news list as the app does and the content view of its first item. */
    private ShareCommentViewActivity open() {
        InformationListActivity list = Robolectric.buildActivity(InformationListActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.belratix_lv_news);
        // Waits for at least one row before clicking the first, so the list has loaded from the
        // server.
        until(() -> lv.getAdapter().getCount() > 0);
        shadowOf(lv).performItemClick(0);
        return Robolectric.buildActivity(ShareCommentViewActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    /** Writes a comment in the comment box and submits it; the page acts a second later. */
    private static void comment(ShareCommentViewActivity page, String text) throws InterruptedException {
        // Opens the comment dialog, which is looked up below by its fragment tag "dialog".
        page.findViewById(R.id.write_comment_layout).performClick();
        Thread.sleep(300); // the reader types meanwhile
        // Runs the main-looper tasks already due, so the dialog is shown before its views are
        // used.
        idle(0);
        Dialog box = ((CommentDialog) page.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        ((EditText) box.findViewById(R.id.belratix_et_comment)).setText(text);
        box.findViewById(R.id.belratix_btn_submit).performClick();
        // Advances one second so the page's delayed handling of the submit runs.
        idle(1);
    }

    private static String text(ShareCommentViewActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Advances the paused main looper's clock, running every task due in that time; real
     * background threads are not waited for.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Lets the main looper's time pass while background calls finish; fails after ten seconds. */
    private static void until(Callable<Boolean> condition) {
        // The deadline is in real time, since the looper's time is simulated and only moves when
        // idleFor is called.
        long deadline = System.currentTimeMillis() + 10_000;
        try {
            while (!condition.call()) {
                // assertTrue throws an AssertionError, which the catch below does not take, so a
                // timeout fails with this message as it stands.
                assertTrue("condition not reached in 10 s", System.currentTimeMillis() < deadline);
                Thread.sleep(20);
                // Each round moves looper time by 100 ms, so results posted by background calls
                // and short delays get run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
        } catch (Exception e) {
            // Exceptions from the condition, such as one thrown while reading a view, are rethrown
            // as assertion failures.
            throw new AssertionError(e);
        }
    }
}

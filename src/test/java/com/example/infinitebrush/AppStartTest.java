/*
 * Starts the app the way the launcher would and waits for the feed to fill. It then prints every
 * visible text on the first screen and saves a PNG of the window. Last, it runs the clock through
 * the countdown and checks that a dialog is showing. collect walks the view tree depth first, so
 * texts print in layout order.
 */
package com.example.infinitebrush;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infinitebrush.tool.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start command: starts the app as Android does (MyApplication, then the launcher
 * activity), lets it settle, prints the texts of its first screen and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    @Test
    public void startsOnTheFeed() throws Exception {
        AppRun.start();
        // The application object must be the app's own class, so its setup has run before any
        // activity is built.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // The launcher component is read from the manifest rather than named here, so the test
        // follows whichever activity is declared as the entry point.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass throws ClassCastException if the declared launcher class is not an Activity.
        Class<? extends Activity> first = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing the launcher intent gives the activity the same intent a home-screen start
        // would, and setup drives it through create, start, resume and visible.
        Activity activity = Robolectric.buildActivity(first, launcher).setup().get();
        RecyclerView feed = activity.findViewById(R.id.rv_video);
        // The feed's page arrives from a background call, so the main looper is polled until the
        // adapter has items, failing after 10 s.
        Drive.until(() -> feed.getAdapter().getItemCount() > 0);
        // Two seconds of simulated time let the first item's playback and layout run before the
        // texts and pixels are captured.
        AppRun.advance(2000);

        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("First screen (" + first.getSimpleName() + "):" + texts);
        // The bitmap takes the decor view's laid-out size, so the capture must come after setup
        // has measured the window.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The build.dir system property picks the output directory, and it defaults to target.
        // FileOutputStream throws if that directory does not exist.
        try (OutputStream out = new FileOutputStream(System.getProperty("build.dir", "target") + "/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The countdown runs: at its end a logged-out user is asked to log in.
        AppRun.advance(30_000);
        // 2 s plus 30 s of simulated time have passed since the feed filled, and no user was
        // logged in.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    private static void collect(View view, StringBuilder texts) {
        // Returning before the recursion also skips every child of a hidden or gone group.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextViews with empty text are left out, so blank labels add no lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

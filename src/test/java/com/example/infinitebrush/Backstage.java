package com.example.infinitebrush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.example.infinitebrush.tool.Constants;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * What happens off the screens under test: calls to the backend made elsewhere (another phone, the
 * WeChat bind, earlier earnings), the login the app keeps, screens a test returns to, texts shown.
 */
final class Backstage {
    private Backstage() {
    }

    /** Posts the form to the backend as the presenters do; returns the reply's data (a string or JSON text). */
    static String post(String path, String... fields) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i + 1 < fields.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            HttpURLConnection http = (HttpURLConnection) new URL(Constants.BASE_URL + path).openConnection();
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = http.getInputStream()) {
                JsonObject reply = JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
                assertEquals(reply.toString(), "1", reply.get("status").getAsString());
                return reply.get("data").isJsonPrimitive() ? reply.get("data").getAsString() : reply.get("data").toString();
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A user who logged in on another phone; returns the user id. */
    static String userOn(String phone) {
        String code = post("user/code", "phone", phone, "type", "1");
        return JsonParser.parseString(post("user/findlogin", "code", code, "phone", phone)).getAsJsonObject().get("userid").getAsString();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
    }

    /** AppRun.next, keeping the controller of a screen the test returns to. */
    static <T extends Activity> ActivityController<T> open(Class<T> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }
}

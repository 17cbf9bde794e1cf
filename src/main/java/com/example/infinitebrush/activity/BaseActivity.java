/*
 * Gives activities shared setup and helpers. onCreate sets a base layout and locks portrait
 * orientation, and a subclass's later setContentView replaces that layout. Other helpers read
 * theme colors, show short toasts and launch activities by class.
 */
package com.example.infinitebrush.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.Toast;

import com.example.infinitebrush.R;
import com.jaeger.library.StatusBarUtil;

public class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    protected void setStatusBar(){
        StatusBarUtil.setTransparent(this);
    }

    /**
     * get App theme primary color
     */
    public int getColorPrimary() {
        TypedValue typedValue = new TypedValue();
        // If the theme lacks the attribute, typedValue.data keeps its default of 0, so 0 is
        // returned.
        getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        return typedValue.data;
    }

    /**
     * get App theme dark color
     */
    public int getDarkColorPrimary() {
        TypedValue typedValue = new TypedValue();
        // This works like getColorPrimary but reads colorPrimaryDark.
        getTheme().resolveAttribute(R.attr.colorPrimaryDark, typedValue, true);
        return typedValue.data;
    }


    protected void showToast(String msg){
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }

    public void startActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        // A null bundle starts the activity without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}

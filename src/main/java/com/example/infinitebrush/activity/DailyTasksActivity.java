/*
 * Only sets the daily tasks layout. Unlike the other screens, it does not register with
 * MyApplication or bind views.
 */
package com.example.infinitebrush.activity;

import android.os.Bundle;

import com.example.infinitebrush.R;

public class DailyTasksActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_tasks);
    }
}

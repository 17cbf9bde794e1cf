/*
 * Only sets the information detail layout. There is no view binding, no MyApplication registration
 * and no data loading.
 */
package com.example.infinitebrush.activity;

import android.os.Bundle;

import com.example.infinitebrush.R;

public class InformationInfoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_info);
    }




}

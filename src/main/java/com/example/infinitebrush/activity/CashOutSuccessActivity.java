/*
 * Shows a confirmation screen after a cash-out. Tapping OK or pressing any key returns to
 * MainActivity and closes this screen.
 */
package com.example.infinitebrush.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.infinitebrush.R;
import com.example.infinitebrush.tool.MyApplication;

public class CashOutSuccessActivity extends BaseActivity {

    @BindView(R.id.bt_ok)
    Button btOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_out_success);
        // ButterKnife.bind has to come after setContentView, so that bt_ok already exists in the
        // layout when btOk is looked up.
        MyApplication.getInstance().addActivities(this);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.bt_ok)
    public void onViewClicked() {
        startActivity(MainActivity.class);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key code, not only Back, opens MainActivity and finishes this screen before the
        // default key handling runs.
        startActivity(MainActivity.class);
        finish();
        return super.onKeyDown(keyCode, event);
    }
}

package com.example.infinitebrush.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.infinitebrush.R;
import com.example.infinitebrush.tool.Constants;
import com.example.infinitebrush.tool.MyApplication;

/**
 * 隐私政策 / 用户协议. Started by LoginActivity with the "type" extra: "1" is the privacy policy,
 * "2" the user agreement; the page comes from the backend (common/agreement?type=...).
 */
public class WebActivity extends BaseActivity {

    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.wv_agreement)
    WebView wvAgreement;

    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        MyApplication.getInstance().addActivities(this);
        ButterKnife.bind(this);
        type = getIntent().getExtras().getString("type");
        if (type.equals("1")) {
            tvTitle.setText("隐私政策");
        } else {
            tvTitle.setText("用户协议");
        }
        // Links inside the agreement open in this view rather than in a browser.
        wvAgreement.setWebViewClient(new WebViewClient());
        wvAgreement.loadUrl(Constants.BASE_URL + "common/agreement?type=" + type);
    }

    @OnClick(R.id.ll_left)
    public void onViewClicked() {
        finish();
    }
}

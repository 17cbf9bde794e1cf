/*
 * Hosts a news feed from the news SDK under a "资讯" title bar. onCreate configures the SDK with the
 * stored user, creates a recommendation fragment and adds it to the belratix container, and the
 * back button finishes the screen. It extends FragmentActivity, whose support fragment manager
 * holds the feed fragment.
 */
package com.example.infinitebrush.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.infinitebrush.R;
import com.example.infinitebrush.tool.MyApplication;
import com.example.infinitebrush.tool.StringTools;
import com.belratix.newssdk.NewsAgent;

public class InformationListActivity extends FragmentActivity {

    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_list);
        MyApplication.getInstance().addActivities(this);
        ButterKnife.bind(this);
        tvTitle.setText("资讯");
        NewsAgent.init(this);
        // The SDK comments as the app's logged-in user and sends a logged-out one to the app's login.
        String userId = getSharedPreferences("USER_INFO", MODE_PRIVATE).getString("USER_ID", "");
        // An empty stored id becomes a null uid and a logged-out state: "" gives uid null and
        // login false.
        NewsAgent.getUserInfo().setUid(StringTools.isEmpty(userId) ? null : userId);
        NewsAgent.getUserInfo().setLogin(!StringTools.isEmpty(userId));
        NewsAgent.setLoginClass(LoginActivity.class);
        NewsAgent.setDebugMode(false);
        NewsAgent.setPermission(this, true);
        NewsAgent.setLoading(false, false, true, false);
        NewsAgent.createContentViewActivity("详情页");
        // The fragment is registered under the name "推荐" here, and getDefaultRecomFragment below
        // fetches it by the same name, so both names must match.
        NewsAgent.createDefaultRecomFragment(InformationListActivity.this, "推荐", "SPOTS-885966", "详情页");
        // On recreation the fragment manager restores the existing feed fragment, so adding it
        // only when savedInstanceState is null avoids stacking a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.belratix, NewsAgent.getDefaultRecomFragment("推荐"), null).commit();
        }


    }

    @OnClick(R.id.ll_left)
    public void onViewClicked() {
        finish();
    }

}

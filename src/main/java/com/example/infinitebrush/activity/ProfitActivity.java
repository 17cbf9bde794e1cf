/*
 * Shows the user's earnings screen: two totals at the top and a paged, pull-to-refresh list of
 * detail entries, switchable between two kinds by radio buttons. It reads a stored user id, asks
 * ProfitPresenter for one page of the current kind, and gets the answer back through the
 * GoldFindprofit listener callback. The fields type, page and profitList are shared by the
 * refresh, load-more and tab handlers and the callback, and the adapter reads profitList directly.
 * Every reset path sets page to 1, clears the list and notifies the adapter before requesting
 * again.
 */
package com.example.infinitebrush.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.infinitebrush.R;
import com.example.infinitebrush.adapter.ProfitAdapter;
import com.example.infinitebrush.bean.ProfitBean;
import com.example.infinitebrush.presenter.ProfitPresenter;
import com.example.infinitebrush.tool.MyApplication;
import com.example.infinitebrush.view.PullToRefreshLayout;
import com.example.infinitebrush.view.PullableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Describe 我的收益
 */
public class ProfitActivity extends BaseActivity implements ProfitPresenter.ProfitListener {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_gold)
    TextView tvGold;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.ll_money)
    LinearLayout llMoney;
    @BindView(R.id.rb_gold)
    RadioButton rbGold;
    @BindView(R.id.rb_money)
    RadioButton rbMoney;
    @BindView(R.id.rv_detailed)
    PullableListView rvDetailed;
    @BindView(R.id.loadmore_view)
    RelativeLayout loadmoreView;
    @BindView(R.id.ptrl_detailed)
    PullToRefreshLayout ptrlDetailed;
    @BindView(R.id.bt_goto_cashout)
    Button btGotoCashout;
    @BindView(R.id.tv_default)
    TextView tvDefault;
    @BindView(R.id.ll_default)
    LinearLayout llDefault;
    private SharedPreferences sp;
    private String userid = "";
    private ProfitPresenter profitPresenter;
    private ProfitAdapter profitAdapter;
    private String type = "1";//	1=金币   2=现金
    /**
     * One-based page number sent as a string; reset to 1 on refresh or tab switch and raised by
     * one on load-more.
     */
    private int page = 1;
    /**
     * Handed to ProfitAdapter at creation and only changed in place with clear and addAll, so the
     * adapter sees updates after notifyDataSetChanged; assigning a new list would leave the
     * adapter showing the old one.
     */
    private List<ProfitBean.DataBean.list> profitList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profit);
        MyApplication.getInstance().addActivities(this);
        ButterKnife.bind(this);
        sp = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        // Falls back to an empty string when no id was stored, and that value is sent to the
        // presenter unchanged.
        userid = sp.getString("USER_ID", "");
        profitPresenter = new ProfitPresenter();
        // The listener is set before initview makes the first request, so the response reaches
        // GoldFindprofit on this activity.
        profitPresenter.setProfitListener(this);
        initview();
    }

    private void initview() {
        tvTitle.setText("我的收益");
        // Loads page 1 of the default kind; the refresh and tab handlers below call profitAdapter,
        // which is assigned at the end of this method.
        profitPresenter.GoldFindprofit(userid, page + "", type);
        ptrlDetailed.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // Waits 500 ms, ends the pull state, then reloads from page 1 with an empty list.
                pullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshLayout.refreshFinish(0);
                        page = 1;
                        profitList.clear();
                        profitAdapter.notifyDataSetChanged();
                        profitPresenter.GoldFindprofit(userid, page + "", type);
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                pullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshLayout.loadmoreFinish(0);
                        // Raises page before the request, for example from 1 to 2, and the
                        // callback appends that page to the rows already shown.
                        page++;
                        profitPresenter.GoldFindprofit(userid, page + "", type);
                    }
                }, 500);
            }
        });
        profitAdapter = new ProfitAdapter(this, profitList);
        rvDetailed.setAdapter(profitAdapter);
    }

    @OnClick({R.id.ll_left, R.id.bt_goto_cashout, R.id.rb_gold, R.id.rb_money})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.bt_goto_cashout:
                // Opens the cash-out screen and closes this one.
                startActivity(CashOutActivity.class);
                finish();
                break;
            case R.id.rb_gold:
                // Switching kind resets paging; for example, tapping the money button sets type to
                // "2" and page to 1, empties the list, and refills it from the response.
                type = "1";
                page = 1;
                profitList.clear();
                profitAdapter.notifyDataSetChanged();
                profitPresenter.GoldFindprofit(userid, page + "", type);
                break;
            case R.id.rb_money:
                type = "2";
                page = 1;
                profitList.clear();
                profitAdapter.notifyDataSetChanged();
                profitPresenter.GoldFindprofit(userid, page + "", type);
                break;
        }
    }

    //我的收益
    @Override
    public void GoldFindprofit(ProfitBean profitBean) {
        // Dispatches on the status string: "0" only shows the message, "1" fills totals and
        // appends rows, "2" handles the no-data case; any other status is ignored.
        switch (profitBean.getStatus()) {
            case "0":
                showToast(profitBean.getMsg());
                break;
            case "1"://请求成功时解析	data为返回内容
                ptrlDetailed.setVisibility(View.VISIBLE);
                llDefault.setVisibility(View.GONE);
                tvGold.setText(profitBean.getData().getGold());
                tvMoney.setText("￥" + profitBean.getData().getMoney());
                // Stores the money and examine values under MONEY and EXAMINE in the same
                // preferences file that supplied USER_ID; commit writes synchronously.
                sp.edit().putString("MONEY", profitBean.getData().getMoney())
                        .putString("EXAMINE", profitBean.getData().getExamine()).commit();
                // Appends instead of replacing, so successive pages accumulate until a reset
                // clears the list.
                profitList.addAll(profitBean.getData().getList());
                profitAdapter.notifyDataSetChanged();
                break;
            case "2"://暂无数据
                // The empty-state panel appears only when nothing is listed yet; on a later page
                // with no data the existing rows stay and only the toast is shown.
                if (profitList.size() == 0) {
                    ptrlDetailed.setVisibility(View.GONE);
                    llDefault.setVisibility(View.VISIBLE);
                    // The placeholder text depends on which kind is selected.
                    if (type.equals("1")) {
                        tvDefault.setText("还没有金币明细哦，快去看视频赚金币吧");
                    } else {
                        tvDefault.setText("还没有现金明细哦，提现试试吧");
                    }
                }
                // Totals are still refreshed from the response even when no list entries came
                // back.
                tvGold.setText(profitBean.getData().getGold());
                tvMoney.setText("￥" + profitBean.getData().getMoney());
                sp.edit().putString("MONEY", profitBean.getData().getMoney())
                        .putString("EXAMINE", profitBean.getData().getExamine()).commit();
                showToast(profitBean.getMsg());
                break;
        }
    }
}

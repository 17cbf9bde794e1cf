/*
 * Connects ProfitActivity's fields to the views in its layout and sends clicks on four of them to
 * onViewClicked. The constructor looks up each view by id, casts it to the field's type, and
 * stores it on the target, keeping the four clickable views so unbind can remove their listeners.
 * unbind clears the fields and listeners, and a second call throws because the target reference is
 * dropped on the first.
 */
package com.example.infinitebrush.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.infinitebrush.R;
import com.example.infinitebrush.view.PullToRefreshLayout;
import com.example.infinitebrush.view.PullableListView;

public class ProfitActivity_ViewBinding implements Unbinder {
  private ProfitActivity target;

  private View llLeftClickable;
  private View rbGoldClickable;
  private View rbMoneyClickable;
  private View btGotoCashoutClickable;

  public ProfitActivity_ViewBinding(ProfitActivity target) {
    // Searches from the window's decor view, so it must run after setContentView; ProfitActivity
    // binds only after setting its layout.
    this(target, target.getWindow().getDecorView());
  }

  public ProfitActivity_ViewBinding(final ProfitActivity target, View source) {
    this.target = target;

    View view;
    // Required lookup: Butter Knife throws with the quoted description if the id is absent or the
    // view has the wrong type.
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    // Looked up and cast in two steps because the same view serves as both a field and a click
    // source; the description names both uses.
    view = Utils.findRequiredView(source, R.id.ll_left, "field 'llLeft' and method 'onViewClicked'");
    target.llLeft = Utils.castView(view, R.id.ll_left, "field 'llLeft'", LinearLayout.class);
    // Kept so unbind can detach the listener later.
    llLeftClickable = view;
    // Butter Knife's debouncing listener drops rapid repeat clicks before forwarding the clicked
    // view to onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.tvGold = Utils.findRequiredViewAsType(source, R.id.tv_gold, "field 'tvGold'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.llMoney = Utils.findRequiredViewAsType(source, R.id.ll_money, "field 'llMoney'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rb_gold, "field 'rbGold' and method 'onViewClicked'");
    target.rbGold = Utils.castView(view, R.id.rb_gold, "field 'rbGold'", RadioButton.class);
    rbGoldClickable = view;
    // Each click on a radio button forwards to onViewClicked and triggers a reload, even if that
    // button was already checked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_money, "field 'rbMoney' and method 'onViewClicked'");
    target.rbMoney = Utils.castView(view, R.id.rb_money, "field 'rbMoney'", RadioButton.class);
    rbMoneyClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rvDetailed = Utils.findRequiredViewAsType(source, R.id.rv_detailed, "field 'rvDetailed'", PullableListView.class);
    target.loadmoreView = Utils.findRequiredViewAsType(source, R.id.loadmore_view, "field 'loadmoreView'", RelativeLayout.class);
    target.ptrlDetailed = Utils.findRequiredViewAsType(source, R.id.ptrl_detailed, "field 'ptrlDetailed'", PullToRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_goto_cashout, "field 'btGotoCashout' and method 'onViewClicked'");
    target.btGotoCashout = Utils.castView(view, R.id.bt_goto_cashout, "field 'btGotoCashout'", Button.class);
    btGotoCashoutClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvDefault = Utils.findRequiredViewAsType(source, R.id.tv_default, "field 'tvDefault'", TextView.class);
    target.llDefault = Utils.findRequiredViewAsType(source, R.id.ll_default, "field 'llDefault'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ProfitActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped first so the binding no longer holds the activity even while the fields below are
    // being cleared.
    this.target = null;

    target.ivLeft = null;
    target.llLeft = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.tvGold = null;
    target.tvMoney = null;
    target.llMoney = null;
    target.rbGold = null;
    target.rbMoney = null;
    target.rvDetailed = null;
    target.loadmoreView = null;
    target.ptrlDetailed = null;
    target.btGotoCashout = null;
    target.tvDefault = null;
    target.llDefault = null;

    // Removing the listeners stops the views from calling into the unbound activity.
    llLeftClickable.setOnClickListener(null);
    llLeftClickable = null;
    rbGoldClickable.setOnClickListener(null);
    rbGoldClickable = null;
    rbMoneyClickable.setOnClickListener(null);
    rbMoneyClickable = null;
    btGotoCashoutClickable.setOnClickListener(null);
    btGotoCashoutClickable = null;
  }
}

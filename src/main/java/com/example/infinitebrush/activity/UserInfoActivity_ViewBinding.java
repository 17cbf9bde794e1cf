/*
 * Connects UserInfoActivity's @BindView fields and its @OnClick handler to the views of its
 * layout, and undoes that in unbind. The constructor looks up each view by id under a root view
 * and stores it in the activity's field. For each clickable id it also keeps the view in a field
 * of its own and attaches a listener that forwards the click to onViewClicked. unbind nulls the
 * activity's fields and detaches those listeners, so it can run only once, after the constructor.
 */
package com.example.infinitebrush.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.infinitebrush.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  /**
   * Clickable views are kept here as well as in the activity, so unbind can still remove their
   * listeners after the activity's fields have been nulled.
   */
  private View llLeftView;
  private View tvBindPhoneView;
  private View tvProfitView;
  private View tvCashOutView;
  private View tvInvitationView;
  private View tvDailyTasksView;
  private View tvInformationView;

  /**
   * Uses the window's decor view as the root, so the content view must already be set; onCreate
   * calls setContentView before ButterKnife.bind.
   */
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, with this description naming the field and method, when the id is
    // not found under source, so a layout that lacks any of these ids stops binding here.
    view = Utils.findRequiredView(source, R.id.ll_left, "field 'llLeft' and method 'onViewClicked'");
    target.llLeft = Utils.castView(view, R.id.ll_left, "field 'llLeft'", LinearLayout.class);
    llLeftView = view;
    // The debouncing listener filters rapid repeat taps and passes the clicked view on, so
    // onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are only looked up and cast to the field's type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvGold = Utils.findRequiredViewAsType(source, R.id.tv_gold, "field 'tvGold'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_bind_phone, "field 'tvBindPhone' and method 'onViewClicked'");
    target.tvBindPhone = Utils.castView(view, R.id.tv_bind_phone, "field 'tvBindPhone'", TextView.class);
    tvBindPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_profit, "field 'tvProfit' and method 'onViewClicked'");
    target.tvProfit = Utils.castView(view, R.id.tv_profit, "field 'tvProfit'", TextView.class);
    tvProfitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cash_out, "field 'tvCashOut' and method 'onViewClicked'");
    target.tvCashOut = Utils.castView(view, R.id.tv_cash_out, "field 'tvCashOut'", TextView.class);
    tvCashOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_invitation, "field 'tvInvitation' and method 'onViewClicked'");
    target.tvInvitation = Utils.castView(view, R.id.tv_invitation, "field 'tvInvitation'", TextView.class);
    tvInvitationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_daily_tasks, "field 'tvDailyTasks' and method 'onViewClicked'");
    target.tvDailyTasks = Utils.castView(view, R.id.tv_daily_tasks, "field 'tvDailyTasks'", TextView.class);
    tvDailyTasksView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The activity has a handler for tv_information but no field for it, so only the listener is
    // set, and the view is kept here for unbind.
    view = Utils.findRequiredView(source, R.id.tv_information, "method 'onViewClicked'");
    tvInformationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    // A second unbind throws here instead of failing later on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its references to the layout's views.
    target.llLeft = null;
    target.tvTitle = null;
    target.tvPhone = null;
    target.tvGold = null;
    target.tvMoney = null;
    target.tvBindPhone = null;
    target.tvProfit = null;
    target.tvCashOut = null;
    target.tvInvitation = null;
    target.tvDailyTasks = null;

    // Each listener holds the activity as target, so removing the listeners breaks the link from
    // the views back to the activity.
    llLeftView.setOnClickListener(null);
    llLeftView = null;
    tvBindPhoneView.setOnClickListener(null);
    tvBindPhoneView = null;
    tvProfitView.setOnClickListener(null);
    tvProfitView = null;
    tvCashOutView.setOnClickListener(null);
    tvCashOutView = null;
    tvInvitationView.setOnClickListener(null);
    tvInvitationView = null;
    tvDailyTasksView.setOnClickListener(null);
    tvDailyTasksView = null;
    tvInformationView.setOnClickListener(null);
    tvInformationView = null;
  }
}

/*
 * Connects CashOutActivity's seven annotated fields to views in its layout and routes their
 * clicks. ll_left calls the no-argument onViewClicked(), while tv_examine and bt_cash call
 * onViewClicked(View), whose switch tells them apart by id. The one-argument constructor searches
 * the window's decor view. unbind clears the target, the fields and the three listeners, and a
 * second call throws IllegalStateException.
 */
package com.example.infinitebrush.activity;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.infinitebrush.R;

public class CashOutActivity_ViewBinding implements Unbinder {
  private CashOutActivity target;

  /**
   * Kept so unbind can detach the listeners after the target's fields have been nulled.
   */
  private View llLeftView;
  private View tvExamineView;
  private View btCashView;

  public CashOutActivity_ViewBinding(CashOutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CashOutActivity_ViewBinding(final CashOutActivity target, View source) {
    this.target = target;

    View view;
    // Throws if ll_left is missing from the layout, and the description text names the field and
    // method involved.
    view = Utils.findRequiredView(source, R.id.ll_left, "field 'llLeft' and method 'onViewClicked'");
    target.llLeft = Utils.castView(view, R.id.ll_left, "field 'llLeft'", LinearLayout.class);
    llLeftView = view;
    // Repeated rapid taps are ignored, so the back action runs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the overload without a parameter, which only finishes the activity.
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCashMoney = Utils.findRequiredViewAsType(source, R.id.tv_cash_money, "field 'tvCashMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_examine, "field 'tvExamine' and method 'onViewClicked'");
    target.tvExamine = Utils.castView(view, R.id.tv_examine, "field 'tvExamine'", TextView.class);
    tvExamineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvExamineMoney = Utils.findRequiredViewAsType(source, R.id.tv_examine_money, "field 'tvExamineMoney'", TextView.class);
    target.gvCash = Utils.findRequiredViewAsType(source, R.id.gv_cash, "field 'gvCash'", GridView.class);
    view = Utils.findRequiredView(source, R.id.bt_cash, "field 'btCash' and method 'onViewClicked'");
    target.btCash = Utils.castView(view, R.id.bt_cash, "field 'btCash'", Button.class);
    btCashView = view;
    // A double tap on the withdraw button sends one request instead of two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CashOutActivity target = this.target;
    // A null target means unbind already ran; repeating it throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llLeft = null;
    target.tvTitle = null;
    target.tvCashMoney = null;
    target.tvExamine = null;
    target.tvExamineMoney = null;
    target.gvCash = null;
    target.btCash = null;

    // Detaching the listeners drops their references to the activity.
    llLeftView.setOnClickListener(null);
    llLeftView = null;
    tvExamineView.setOnClickListener(null);
    tvExamineView = null;
    btCashView.setOnClickListener(null);
    btCashView = null;
  }
}

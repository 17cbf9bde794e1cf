/*
 * Connects InvitationActivity's annotated view fields to views found under a root view, and routes
 * clicks on the five clickable views to onViewClicked. The one-argument constructor uses the
 * activity window's decor view as that root. Each clickable view is also kept in a private field
 * so unbind can remove its listener later. unbind clears the activity's fields and these
 * listeners, and can run only once.
 */
package com.example.infinitebrush.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.infinitebrush.R;
import com.example.infinitebrush.view.MyListView;

public class InvitationActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null state is how a second unbind call is detected.
   */
  private InvitationActivity target;

  private View llLeftView;
  private View tvRightView;
  private View llCopyInvitationView;
  private View llInvitationView;
  private View llCashOutView;

  public InvitationActivity_ViewBinding(InvitationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InvitationActivity_ViewBinding(final InvitationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not found, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.ll_left, "field 'llLeft' and method 'onViewClicked'");
    target.llLeft = Utils.castView(view, R.id.ll_left, "field 'llLeft'", LinearLayout.class);
    llLeftView = view;
    // DebouncingOnClickListener ignores further clicks that arrive before its reset has run, so a
    // quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are looked up and cast in one step, so no extra reference to
    // them is kept here.
    target.tvInvitationCode = Utils.findRequiredViewAsType(source, R.id.tv_invitation_code, "field 'tvInvitationCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_copy_invitation, "field 'llCopyInvitation' and method 'onViewClicked'");
    target.llCopyInvitation = Utils.castView(view, R.id.ll_copy_invitation, "field 'llCopyInvitation'", LinearLayout.class);
    llCopyInvitationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_invitation, "field 'llInvitation' and method 'onViewClicked'");
    target.llInvitation = Utils.castView(view, R.id.ll_invitation, "field 'llInvitation'", LinearLayout.class);
    llInvitationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvEstimateMoney = Utils.findRequiredViewAsType(source, R.id.tv_estimate_money, "field 'tvEstimateMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_cash_out, "field 'llCashOut' and method 'onViewClicked'");
    target.llCashOut = Utils.castView(view, R.id.ll_cash_out, "field 'llCashOut'", LinearLayout.class);
    llCashOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mlvInvitation = Utils.findRequiredViewAsType(source, R.id.mlv_invitation, "field 'mlvInvitation'", MyListView.class);
  }

  @Override
  public void unbind() {
    InvitationActivity target = this.target;
    // A second unbind fails here instead of clearing views that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llLeft = null;
    target.tvRight = null;
    target.tvInvitationCode = null;
    target.llCopyInvitation = null;
    target.llInvitation = null;
    target.tvNum = null;
    target.tvMoney = null;
    target.tvEstimateMoney = null;
    target.llCashOut = null;
    target.mlvInvitation = null;

    // The stored views are only needed to remove the click listeners, which would otherwise still
    // point at the activity.
    llLeftView.setOnClickListener(null);
    llLeftView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    llCopyInvitationView.setOnClickListener(null);
    llCopyInvitationView = null;
    llInvitationView.setOnClickListener(null);
    llInvitationView = null;
    llCashOutView.setOnClickListener(null);
    llCashOutView = null;
  }
}

/*
 * Connects BindPhoneActivity's annotated fields and its click handler to views in the activity's
 * layout, and later detaches them. The one-argument constructor searches the window's decor view.
 * The two-argument constructor looks up each view by id, casts it to its field's type, and gives
 * ll_left, tv_code and bt_bind a listener that calls onViewClicked(View). unbind clears the
 * target, all six fields and the three listeners, and a second call throws IllegalStateException.
 */
package com.example.infinitebrush.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.infinitebrush.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  /**
   * The three clickable views are kept so unbind can remove their listeners even after the
   * target's fields are nulled.
   */
  private View llLeftView;
  private View tvCodeView;
  private View btBindView;

  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and the description text names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.ll_left, "field 'llLeft' and method 'onViewClicked'");
    target.llLeft = Utils.castView(view, R.id.ll_left, "field 'llLeft'", LinearLayout.class);
    llLeftView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap runs onViewClicked
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_code, "field 'tvCode' and method 'onViewClicked'");
    target.tvCode = Utils.castView(view, R.id.tv_code, "field 'tvCode'", TextView.class);
    tvCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_bind, "field 'btBind' and method 'onViewClicked'");
    target.btBind = Utils.castView(view, R.id.bt_bind, "field 'btBind'", Button.class);
    btBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BindPhoneActivity target = this.target;
    // target doubles as the already-unbound flag, so a repeated unbind fails loudly instead of
    // clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llLeft = null;
    target.tvTitle = null;
    target.etPhone = null;
    target.etCode = null;
    target.tvCode = null;
    target.btBind = null;

    // Removing the listeners drops their references to the activity once it is unbound.
    llLeftView.setOnClickListener(null);
    llLeftView = null;
    tvCodeView.setOnClickListener(null);
    tvCodeView = null;
    btBindView.setOnClickListener(null);
    btBindView = null;
  }
}

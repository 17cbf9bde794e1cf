/*
 * Connects CashOutSuccessActivity's btOk field to the bt_ok view and sends its clicks to
 * onViewClicked. unbind clears the field and the listener again and may run only once.
 */
package com.example.infinitebrush.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.infinitebrush.R;

public class CashOutSuccessActivity_ViewBinding implements Unbinder {
  private CashOutSuccessActivity target;

  private View btOkView;

  public CashOutSuccessActivity_ViewBinding(CashOutSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CashOutSuccessActivity_ViewBinding(final CashOutSuccessActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description if bt_ok is not in the layout, so a
    // missing id fails at bind time instead of as a later null.
    view = Utils.findRequiredView(source, R.id.bt_ok, "field 'btOk' and method 'onViewClicked'");
    target.btOk = Utils.castView(view, R.id.bt_ok, "field 'btOk'", Button.class);
    btOkView = view;
    // DebouncingOnClickListener ignores a second click posted before the first is handled, so a
    // double tap does not open MainActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CashOutSuccessActivity target = this.target;
    // A null target means unbind has already run, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btOk = null;

    btOkView.setOnClickListener(null);
    btOkView = null;
  }
}

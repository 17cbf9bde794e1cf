/*
 * Finds GoldActivity's list and back-button views in the layout, assigns them to lvGold and
 * llLeft, and sends back-button clicks to onViewClicked. unbind undoes all of this and may run
 * only once.
 */
package com.example.infinitebrush.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.infinitebrush.R;
import com.example.infinitebrush.view.MyListView;

public class GoldActivity_ViewBinding implements Unbinder {
  private GoldActivity target;

  private View llLeftView;

  public GoldActivity_ViewBinding(GoldActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GoldActivity_ViewBinding(final GoldActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds lv_gold and checks that it is a MyListView, throwing with the
    // field description if it is missing or of another type.
    target.lvGold = Utils.findRequiredViewAsType(source, R.id.lv_gold, "field 'lvGold'", MyListView.class);
    view = Utils.findRequiredView(source, R.id.ll_left, "field 'llLeft' and method 'onViewClicked'");
    target.llLeft = Utils.castView(view, R.id.ll_left, "field 'llLeft'", LinearLayout.class);
    llLeftView = view;
    // Debouncing ignores a second click posted before the first is handled, so finish is requested
    // once per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    GoldActivity target = this.target;
    // A null target means the bindings were already cleared, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvGold = null;
    target.llLeft = null;

    // Removing the listener drops its reference to the activity.
    llLeftView.setOnClickListener(null);
    llLeftView = null;
  }
}

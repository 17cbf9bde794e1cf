/*
 * Binds InformationListActivity's back button and title text view and sends back-button clicks to
 * onViewClicked. unbind drops both fields and the click listener and can run only once.
 */
package com.example.infinitebrush.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.infinitebrush.R;

public class InformationListActivity_ViewBinding implements Unbinder {
  private InformationListActivity target;

  private View llLeftView;

  public InformationListActivity_ViewBinding(InformationListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InformationListActivity_ViewBinding(final InformationListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if ll_left is missing from the layout.
    view = Utils.findRequiredView(source, R.id.ll_left, "field 'llLeft' and method 'onViewClicked'");
    target.llLeft = Utils.castView(view, R.id.ll_left, "field 'llLeft'", LinearLayout.class);
    llLeftView = view;
    // Debouncing ignores a second click posted before the first is handled, so one burst of taps
    // finishes the screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // tvTitle is bound here, before onCreate sets its text. A missing or wrongly typed tv_title
    // throws at this point.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    InformationListActivity target = this.target;
    // A null target means unbind has already run, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llLeft = null;
    target.tvTitle = null;

    // Clearing the listener stops the view from keeping the activity reachable after unbind.
    llLeftView.setOnClickListener(null);
    llLeftView = null;
  }
}

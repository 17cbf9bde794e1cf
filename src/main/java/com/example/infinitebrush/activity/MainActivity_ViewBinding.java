/*
 * Binds MainActivity's views from a root view and installs click listeners on tv_task, tv_info and
 * ll_timer. The first two go to onViewClicked(View) and the timer goes to onViewClicked(). unbind
 * reverses this by clearing the activity's view fields and the three listeners; a second call
 * throws IllegalStateException.
 */
package com.example.infinitebrush.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.infinitebrush.R;
import com.example.infinitebrush.view.CountDownView;

public class MainActivity_ViewBinding implements Unbinder {

  private MainActivity target;

  /**
   * The clickable views are kept so that unbind can remove their listeners.
   */
  private View view7f080301;
  private View view7f0802eb;
  private View view7f080146;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run, as it
    // does in MainActivity.onCreate.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if no view with that id exists, and the quoted text names the
    // field in the error message.
    target.rvVideo = Utils.findRequiredViewAsType(source, R.id.rv_video, "field 'rvVideo'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_task, "field 'tvTask' and method 'onViewClicked'");
    target.tvTask = Utils.castView(view, R.id.tv_task, "field 'tvTask'", TextView.class);
    view7f080301 = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks across the bound views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_info, "field 'tvInfo' and method 'onViewClicked'");
    target.tvInfo = Utils.castView(view, R.id.tv_info, "field 'tvInfo'", TextView.class);
    view7f0802eb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cdvTimer = Utils.findRequiredViewAsType(source, R.id.cdv_timer, "field 'cdvTimer'", CountDownView.class);
    target.tvGold = Utils.findRequiredViewAsType(source, R.id.tv_gold, "field 'tvGold'", TextView.class);
    target.llGold = Utils.findRequiredViewAsType(source, R.id.ll_gold, "field 'llGold'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_timer, "field 'llTimer' and method 'onViewClicked'");
    target.llTimer = Utils.castView(view, R.id.ll_timer, "field 'llTimer'", LinearLayout.class);
    view7f080146 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The timer area calls the no-argument overload, unlike the two text views.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Unbinding twice is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvVideo = null;
    target.tvTask = null;
    target.tvInfo = null;
    target.cdvTimer = null;
    target.tvGold = null;
    target.llGold = null;
    target.llTimer = null;

    // Listeners are removed through the stored views because the activity's fields were already
    // nulled above.
    view7f080301.setOnClickListener(null);
    view7f080301 = null;
    view7f0802eb.setOnClickListener(null);
    view7f0802eb = null;
    view7f080146.setOnClickListener(null);
    view7f080146 = null;
  }
}

/*
 * Wires AnswerActivity's views and click handlers in the Butter Knife style. The constructor looks
 * up each required view under source by id, casts it, assigns it to the activity's package-visible
 * fields, and attaches debouncing click listeners. Those listeners route ll_left and both radio
 * buttons to onViewClicked(View), and bt_double to the no-argument overload. unbind nulls the
 * fields and detaches the listeners. It is single-use: a second call throws.
 */
package com.example.infinitebrush.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.infinitebrush.R;

public class AnswerActivity_ViewBinding implements Unbinder {
  private AnswerActivity target;

  private View llLeftView;

  private View rbAnswer1View;

  private View rbAnswer2View;

  private View btDoubleView;

  public AnswerActivity_ViewBinding(AnswerActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public AnswerActivity_ViewBinding(final AnswerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent. The description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.ll_left, "field 'llLeft' and method 'onViewClicked'");
    target.llLeft = Utils.castView(view, R.id.ll_left, "field 'llLeft'", LinearLayout.class);
    llLeftView = view;
    // The debouncing listener filters rapid repeat clicks before passing the view to the activity,
    // which then switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rb_answer1, "field 'rbAnswer1' and method 'onViewClicked'");
    target.rbAnswer1 = Utils.castView(view, R.id.rb_answer1, "field 'rbAnswer1'", RadioButton.class);
    rbAnswer1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_answer2, "field 'rbAnswer2' and method 'onViewClicked'");
    target.rbAnswer2 = Utils.castView(view, R.id.rb_answer2, "field 'rbAnswer2'", RadioButton.class);
    rbAnswer2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rgAnswer = Utils.findRequiredViewAsType(source, R.id.rg_answer, "field 'rgAnswer'", RadioGroup.class);
    target.tvGoldNum = Utils.findRequiredViewAsType(source, R.id.tv_gold_num, "field 'tvGoldNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_double, "field 'btDouble' and method 'onViewClicked'");
    target.btDouble = Utils.castView(view, R.id.bt_double, "field 'btDouble'", Button.class);
    btDoubleView = view;
    // bt_double calls the no-argument onViewClicked, keeping the ad button separate from the id
    // switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvAnswerBack = Utils.findRequiredViewAsType(source, R.id.tv_answer_back, "field 'tvAnswerBack'", TextView.class);
    target.tvTrueAnswer = Utils.findRequiredViewAsType(source, R.id.tv_true_answer, "field 'tvTrueAnswer'", TextView.class);
    target.ivIco = Utils.findRequiredViewAsType(source, R.id.iv_ico, "field 'ivIco'", ImageView.class);
    target.llAnswer = Utils.findRequiredViewAsType(source, R.id.ll_answer, "field 'llAnswer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AnswerActivity target = this.target;
    // A null target means unbind already ran, so a repeat call fails instead of silently
    // succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llLeft = null;
    target.tvQuestion = null;
    target.rbAnswer1 = null;
    target.rbAnswer2 = null;
    target.rgAnswer = null;
    target.tvGoldNum = null;
    target.btDouble = null;
    target.tvAnswerBack = null;
    target.tvTrueAnswer = null;
    target.ivIco = null;
    target.llAnswer = null;

    // Removing the listeners stops these views from calling back into the released activity.
    llLeftView.setOnClickListener(null);
    llLeftView = null;
    rbAnswer1View.setOnClickListener(null);
    rbAnswer1View = null;
    rbAnswer2View.setOnClickListener(null);
    rbAnswer2View = null;
    btDoubleView.setOnClickListener(null);
    btDoubleView = null;
  }
}

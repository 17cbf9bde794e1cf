/*
 * Loading dialog that shows a looping frame animation of eleven drawables, shown for 100 ms each
 * and started while the dialog is being constructed. When NewsAgent.sdkId equals
 * NewsAgent.resourcePackage, the layout, view id and drawables are bound through compiled R
 * constants. Otherwise each one is looked up at runtime by type and name through ResourceHelper.
 * Both branches build the same view and frame list, and the shared code that follows attaches the
 * animation and sets the content view.
 */
package com.belratix.newssdk.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.belratix.newssdk.NewsAgent;
import com.belratix.newssdk.R;
import com.belratix.newssdk.tools.ResourceHelper;

public class CustomDialog extends Dialog {
    private View mView;
    private AnimationDrawable mAnimation;
    private ImageView iv;

    public CustomDialog(Context context) {
        // The dialog theme is always resolved by name, whichever branch runs below.
        super(context, ResourceHelper.getResourceId(context, "style", "LoadDialog"));
        // sdkId must be non-null here, or this comparison throws NullPointerException.
        if (NewsAgent.sdkId.equals(NewsAgent.resourcePackage)) {
            mView = LayoutInflater.from(context).inflate(R.layout.belratix_loading_process_dialog, null);
            iv = mView.findViewById(R.id.belratix_iv_loading);
            mAnimation = new AnimationDrawable();
            // Frames run from 00003 to 00013, eleven frames at 100 ms each, so one full cycle
            // takes 1.1 seconds.
            mAnimation.addFrame(getContext().getResources().getDrawable(R.drawable.loading_00003), 100);
            mAnimation.addFrame(getContext().getResources().getDrawable(R.drawable.loading_00004), 100);
            mAnimation.addFrame(getContext().getResources().getDrawable(R.drawable.loading_00005), 100);
            mAnimation.addFrame(getContext().getResources().getDrawable(R.drawable.loading_00006), 100);
            mAnimation.addFrame(getContext().getResources().getDrawable(R.drawable.loading_00007), 100);
            mAnimation.addFrame(getContext().getResources().getDrawable(R.drawable.loading_00008), 100);
            mAnimation.addFrame(getContext().getResources().getDrawable(R.drawable.loading_00009), 100);
            mAnimation.addFrame(getContext().getResources().getDrawable(R.drawable.loading_00010), 100);
            mAnimation.addFrame(getContext().getResources().getDrawable(R.drawable.loading_00011), 100);
            mAnimation.addFrame(getContext().getResources().getDrawable(R.drawable.loading_00012), 100);
            mAnimation.addFrame(getContext().getResources().getDrawable(R.drawable.loading_00013), 100);
        }else {
            // The same names as the R constants above are used here, so both branches must stay in
            // step when frames or layout change.
            mView = LayoutInflater.from(context).inflate(ResourceHelper.getResourceId(context, "layout", "belratix_loading_process_dialog"), null);
            iv = mView.findViewById(ResourceHelper.getResourceId(context, "id", "belratix_iv_loading"));
            mAnimation = new AnimationDrawable();
            mAnimation.addFrame(getContext().getResources().getDrawable(ResourceHelper.getResourceId(context, "drawable", "loading_00003")), 100);
            mAnimation.addFrame(getContext().getResources().getDrawable(ResourceHelper.getResourceId(context, "drawable", "loading_00004")), 100);
            mAnimation.addFrame(getContext().getResources().getDrawable(ResourceHelper.getResourceId(context, "drawable", "loading_00005")), 100);
            mAnimation.addFrame(getContext().getResources().getDrawable(ResourceHelper.getResourceId(context, "drawable", "loading_00006")), 100);
            mAnimation.addFrame(getContext().getResources().getDrawable(ResourceHelper.getResourceId(context, "drawable", "loading_00007")), 100);
            mAnimation.addFrame(getContext().getResources().getDrawable(ResourceHelper.getResourceId(context, "drawable", "loading_00008")), 100);
            mAnimation.addFrame(getContext().getResources().getDrawable(ResourceHelper.getResourceId(context, "drawable", "loading_00009")), 100);
            mAnimation.addFrame(getContext().getResources().getDrawable(ResourceHelper.getResourceId(context, "drawable", "loading_00010")), 100);
            mAnimation.addFrame(getContext().getResources().getDrawable(ResourceHelper.getResourceId(context, "drawable", "loading_00011")), 100);
            mAnimation.addFrame(getContext().getResources().getDrawable(ResourceHelper.getResourceId(context, "drawable", "loading_00012")), 100);
            mAnimation.addFrame(getContext().getResources().getDrawable(ResourceHelper.getResourceId(context, "drawable", "loading_00013")), 100);
        }

        // Not one-shot, so the animation restarts after the last frame and loops until stopped.
        mAnimation.setOneShot(false);
        // The inflated layout must contain the named ImageView, otherwise iv is null and this line
        // throws.
        iv.setBackground(mAnimation);

        // A freshly built drawable is never running, so this always starts the animation inside
        // the constructor, before the dialog is shown.
        if (mAnimation != null && !mAnimation.isRunning()) {
            mAnimation.start();
        }
        // Because mView was inflated with a null parent, the layout_* attributes on its root
        // element are not applied.
        setContentView(mView);
    }
}

/*
 * Lets the user pull a list-like child down to refresh or up to load more, then slides it back.
 * dispatchTouchEvent turns finger movement into pullDownY or pullUpY, which onLayout uses to shift
 * head, content and foot together. It also moves a six-value state from INIT through
 * RELEASE_TO_REFRESH or RELEASE_TO_LOAD to REFRESHING or LOADING, and calls the listener on
 * release. The caller ends the work with refreshFinish or loadmoreFinish, which set DONE; if the
 * content is still offset, the result text shows for a moment before the moveBack runnable steps
 * the offsets to zero on the main-thread handler and returns the state to INIT. Both runnables are
 * cancelled when a new touch starts and when the view is detached.
 */
package com.example.infinitebrush.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.infinitebrush.R;

/**
 * Pull down to refresh, pull up to load more. Its XML holds a refresh head (layout refresh_head, id
 * head_view), the content (a Pullable, e.g. PullableListView) and a load-more foot (layout
 * loadmore_view, id loadmore_view).
 * Pulling the content past the head's (or foot's) height and releasing calls the listener; the
 * head or foot stays shown until refreshFinish / loadmoreFinish.
 */
public class PullToRefreshLayout extends RelativeLayout {
    /** Results for refreshFinish and loadmoreFinish. */
    public static final int SUCCEED = 0;
    /**
     * Any result other than SUCCEED shows the failure text, because refreshFinish and
     * loadmoreFinish only test for equality with SUCCEED.
     */
    public static final int FAIL = 1;

    /**
     * States of the gesture; state always holds exactly one of them. DONE is set only by endPull
     * and means a result is on screen, waiting to slide away.
     */
    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    private static final int DONE = 5;

    /** The content moves by the finger's distance divided by this. */
    private static final float PULL_RATIO = 2f;
    /**
     * Delay between moveBack steps, so the content slides back over several frames instead of
     * jumping.
     */
    private static final long FRAME_MS = 10;
    /** How long the result text stays shown before the head or foot hides. */
    private static final long RESULT_SHOWN_MS = 800;

    /**
     * Bound to the main looper, so both runnables run on the UI thread, where layout and view text
     * may be changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * May stay null; the pull still animates and changes state, just without a callback.
     */
    private OnRefreshListener listener;
    private int state = INIT;

    private View headView;
    private View contentView;
    private View footView;
    private TextView refreshStateText;
    private ProgressBar refreshingProgress;
    private TextView loadStateText;
    private ProgressBar loadingProgress;

    /** Current offset of the content: positive while pulled down, negative while pulled up. */
    private float pullDownY = 0;
    /**
     * Zero or negative, used for pulling up. For each move event the branch in dispatchTouchEvent
     * changes only one of the two offsets.
     */
    private float pullUpY = 0;
    /**
     * Y of the previous touch event, so each ACTION_MOVE adds only the movement since the last
     * one.
     */
    private float lastY;

    /** Moves the content a step back towards where its state rests, until it is there. */
    private final Runnable moveBack = new Runnable() {
        @Override
        public void run() {
            // Resting positions: while REFRESHING the content stays down by the head's height, and
            // while LOADING it stays up by the foot's height; in every other state both offsets
            // return to zero.
            float downTarget = state == REFRESHING ? refreshDist() : 0;
            float upTarget = state == LOADING ? -loadDist() : 0;
            pullDownY = step(pullDownY, downTarget);
            pullUpY = step(pullUpY, upTarget);
            requestLayout();
            // An exact comparison is enough because step snaps onto the target once it is within 4
            // px. Once settled, a finished or released pull goes back to INIT, which also resets
            // the head and foot texts.
            if (pullDownY != downTarget || pullUpY != upTarget) {
                handler.postDelayed(this, FRAME_MS);
            } else if (state == DONE || state == RELEASE_TO_REFRESH || state == RELEASE_TO_LOAD) {
                changeState(INIT);
            }
        }
    };

    /**
     * Posted RESULT_SHOWN_MS after a finish, so the success or failure text can be read before the
     * content slides back.
     */
    private final Runnable hideAfterResult = new Runnable() {
        @Override
        public void run() {
            startMoveBack();
        }
    };

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headView = findViewById(R.id.head_view);
        footView = findViewById(R.id.loadmore_view);
        // The content is the Pullable child; if several children implement Pullable, the last one
        // wins.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Pullable) {
                contentView = getChildAt(i);
            }
        }
        refreshStateText = headView.findViewById(R.id.state_tv);
        refreshingProgress = headView.findViewById(R.id.refreshing_progress);
        loadStateText = footView.findViewById(R.id.loadstate_tv);
        loadingProgress = footView.findViewById(R.id.loading_progress);
        // Sets the initial head and foot texts, so it needs the four child views found just above.
        changeState(INIT);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Ends a refresh: shows the result for a moment, then hides the head.
     */
    public void refreshFinish(int refreshResult) {
        refreshingProgress.setVisibility(View.GONE);
        refreshStateText.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
        endPull();
    }

    /**
     * Ends a load: shows the result for a moment, then hides the foot.
     */
    public void loadmoreFinish(int loadResult) {
        loadingProgress.setVisibility(View.GONE);
        loadStateText.setText(loadResult == SUCCEED ? "加载成功" : "加载失败");
        endPull();
    }

    /**
     * Sets state directly instead of through changeState, so the result text just written is not
     * replaced. If nothing is pulled out there is nothing to hide and the state goes straight back
     * to INIT; otherwise the head or foot stays shown for RESULT_SHOWN_MS.
     */
    private void endPull() {
        state = DONE;
        handler.removeCallbacks(moveBack);
        handler.removeCallbacks(hideAfterResult);
        if (pullDownY == 0 && pullUpY == 0) {
            changeState(INIT);
        } else {
            handler.postDelayed(hideAfterResult, RESULT_SHOWN_MS);
        }
    }

    /**
     * Only updates the texts and progress bars for the new state; INIT resets both the head and
     * the foot.
     */
    private void changeState(int newState) {
        state = newState;
        switch (state) {
            case INIT:
                refreshStateText.setText("下拉刷新");
                refreshingProgress.setVisibility(View.GONE);
                loadStateText.setText("上拉加载更多");
                loadingProgress.setVisibility(View.GONE);
                break;
            case RELEASE_TO_REFRESH:
                refreshStateText.setText("释放立即刷新");
                break;
            case REFRESHING:
                refreshStateText.setText("正在刷新...");
                refreshingProgress.setVisibility(View.VISIBLE);
                break;
            case RELEASE_TO_LOAD:
                loadStateText.setText("释放立即加载");
                break;
            case LOADING:
                loadStateText.setText("正在加载...");
                loadingProgress.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                // A new finger stops any slide-back or pending hide, so the content stays where
                // the finger caught it.
                handler.removeCallbacks(moveBack);
                handler.removeCallbacks(hideAfterResult);
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                boolean pulling = false;
                // Keeps pulling down while the head is already out. A new pull down needs the
                // content at its top, no upward offset, a downward move and no load in progress.
                // Example: a 30 px finger move adds 15 px.
                if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && canPullDown() && state != LOADING)) {
                    pullDownY = Math.max(0, pullDownY + dy / PULL_RATIO);
                    pulling = true;
                    if (state == INIT || state == RELEASE_TO_REFRESH) {
                        // Only INIT and RELEASE_TO_REFRESH switch on distance. With a 180 px head,
                        // pullDownY 170 stays INIT and 185 becomes RELEASE_TO_REFRESH; REFRESHING
                        // and DONE keep their text while the user drags.
                        changeState(pullDownY >= refreshDist() ? RELEASE_TO_REFRESH : INIT);
                    }
                } else if (pullUpY < 0 || (dy < 0 && canPullUp() && state != REFRESHING)) {
                    // Mirrors the pull-down branch with negative offsets, clamped at zero so an
                    // upward pull cannot turn into a downward one.
                    pullUpY = Math.min(0, pullUpY + dy / PULL_RATIO);
                    pulling = true;
                    if (state == INIT || state == RELEASE_TO_LOAD) {
                        changeState(-pullUpY >= loadDist() ? RELEASE_TO_LOAD : INIT);
                    }
                }
                if (pulling) {
                    requestLayout();
                    // The content must not scroll or click while it is being pulled.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing past the threshold starts the work and calls the listener once;
                // releasing short of it leaves the state at INIT and the content slides back.
                if (state == RELEASE_TO_REFRESH) {
                    changeState(REFRESHING);
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else if (state == RELEASE_TO_LOAD) {
                    changeState(LOADING);
                    if (listener != null) {
                        listener.onLoadMore(this);
                    }
                }
                // If the work finished while the finger was down, the result still gets its full
                // showing time before hiding; otherwise the content slides at once to its resting
                // place.
                if (state == DONE) {
                    handler.postDelayed(hideAfterResult, RESULT_SHOWN_MS);
                } else {
                    startMoveBack();
                }
                break;
            default:
                break;
        }
        // Children always get the event, a cancelled one while pulling, and returning true keeps
        // the whole gesture coming to this layout.
        super.dispatchTouchEvent(ev);
        return true;
    }

    private boolean canPullDown() {
        return ((Pullable) contentView).canPullDown();
    }

    private boolean canPullUp() {
        return ((Pullable) contentView).canPullUp();
    }

    private void startMoveBack() {
        handler.removeCallbacks(moveBack);
        handler.post(moveBack);
    }

    /**
     * The head's measured height, or 60 dp before it has been measured; at density 3 that fallback
     * is 180 px.
     */
    private float refreshDist() {
        return headView.getMeasuredHeight() > 0 ? headView.getMeasuredHeight() : 60 * getResources().getDisplayMetrics().density;
    }

    private float loadDist() {
        return footView.getMeasuredHeight() > 0 ? footView.getMeasuredHeight() : 60 * getResources().getDisplayMetrics().density;
    }

    /**
     * Moves a quarter of the remaining distance but at least 4 px, and lands exactly on the target
     * once within 4 px. Example: 200 to 0 gives 150, then 112.5, then 84.4, and so on until the
     * gap is 4 px or less.
     */
    private static float step(float from, float to) {
        float distance = to - from;
        float move = Math.max(Math.abs(distance) / 4, 4);
        return Math.abs(distance) <= move ? to : from + Math.signum(distance) * move;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The content is shifted by the combined offset, and the head and foot are placed relative
        // to it: at zero offset the head ends where the content starts and the foot starts where
        // it ends.
        int offset = (int) (pullDownY + pullUpY);
        int left = getPaddingLeft();
        int top = getPaddingTop() + offset;
        headView.layout(left, top - headView.getMeasuredHeight(), left + headView.getMeasuredWidth(), top);
        contentView.layout(left, top, left + contentView.getMeasuredWidth(), top + contentView.getMeasuredHeight());
        top += contentView.getMeasuredHeight();
        footView.layout(left, top, left + footView.getMeasuredWidth(), top + footView.getMeasuredHeight());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops both runnables so they cannot change state or request layout after the view leaves
        // the window.
        handler.removeCallbacks(moveBack);
        handler.removeCallbacks(hideAfterResult);
    }

    /**
     * Called on the UI thread on release. The implementer must later call refreshFinish or
     * loadmoreFinish, or the head or foot stays shown.
     */
    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}

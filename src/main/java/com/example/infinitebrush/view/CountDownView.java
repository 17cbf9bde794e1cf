package com.example.infinitebrush.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circular reward countdown: a ring whose arc fills as the time runs. The countdown runs until the
 * feed video has played to its end (a paused video does not halt it): at the end (MyVideoPlayer.isEnd)
 * it halts itself and sets isEnd, and MainActivity resumes it when the user moves to another item.
 * When the time is used up, the listener's countDownFinished is called once.
 */
public class CountDownView extends View {
    /**
     * True while the countdown is halted because the current video reached its end; it stays
     * halted until MainActivity clears this flag and resumes it on the next item.
     */
    public static boolean isEnd = false;

    private static final long TICK_MS = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    private long totalMs = 0;
    private long elapsedMs = 0;
    private long lastTickAt = 0;
    /** A countdown was started and has not finished yet. */
    private boolean running = false;
    private boolean paused = false;
    private OnCountDownFinishListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            elapsedMs += now - lastTickAt;
            lastTickAt = now;
            if (elapsedMs >= totalMs) {
                elapsedMs = totalMs;
                running = false;
                invalidate();
                if (listener != null) {
                    listener.countDownFinished();
                }
                return;
            }
            invalidate();
            if (MyVideoPlayer.isEnd) {
                // The video has ended: the time stops until the user moves to another item.
                paused = true;
                isEnd = true;
                return;
            }
            handler.postDelayed(this, TICK_MS);
        }
    };

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = 3 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.parseColor("#33FFFFFF"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.parseColor("#ED1447"));
    }

    /**
     * Sets the length of the next countdown in seconds and clears the drawn progress.
     */
    public void setCountdownTime(int seconds) {
        totalMs = seconds * 1000L;
        elapsedMs = 0;
        invalidate();
    }

    public void setAddCountDownListener(OnCountDownFinishListener listener) {
        this.listener = listener;
    }

    /**
     * Starts a fresh countdown over the time last set.
     */
    public void startCountDown() {
        handler.removeCallbacks(tick);
        isEnd = false;
        elapsedMs = 0;
        running = true;
        paused = false;
        lastTickAt = SystemClock.uptimeMillis();
        invalidate();
        handler.postDelayed(tick, TICK_MS);
    }

    public void pauseCountDown() {
        if (running && !paused) {
            handler.removeCallbacks(tick);
            long now = SystemClock.uptimeMillis();
            elapsedMs += now - lastTickAt;
            lastTickAt = now;
            paused = true;
        }
    }

    /**
     * Continues a paused countdown; does nothing when none is running or it is not paused.
     */
    public void resumeCountDown() {
        if (running && paused) {
            paused = false;
            lastTickAt = SystemClock.uptimeMillis();
            handler.postDelayed(tick, TICK_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pauseCountDown();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = arcPaint.getStrokeWidth();
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= stroke) {
            return;
        }
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2 + stroke / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2 + stroke / 2;
        arcRect.set(left, top, left + size - stroke, top + size - stroke);
        canvas.drawArc(arcRect, 0, 360, false, ringPaint);
        if (totalMs > 0) {
            canvas.drawArc(arcRect, -90, 360f * elapsedMs / totalMs, false, arcPaint);
        }
    }

    public interface OnCountDownFinishListener {
        void countDownFinished();
    }
}

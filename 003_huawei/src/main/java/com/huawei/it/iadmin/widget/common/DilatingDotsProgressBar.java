/*
 * Animates by posting its own runnables on the view instead of using an animator. show posts
 * showRunnable after the delay; showRunnable makes the view visible and starts step. step moves
 * the large dot on by one every 300 ms and posts itself again while the view stays visible. Hiding
 * the view ends the cycle at its next tick, and detaching removes both pending runnables.
 */
package com.huawei.it.iadmin.widget.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A loading indicator of three dots, one of them larger in turn; show(delay) makes it appear after
 * the delay in milliseconds.
 */
public class DilatingDotsProgressBar extends View {

    private static final int NUM_DOTS = 3;
    private static final long STEP_MS = 300;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The dot radius in pixels, 4 dp at the density found at construction.
     */
    private final float radius;
    /**
     * Index of the enlarged dot, cycling 0, 1, 2, 0.
     */
    private int bigDot;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            bigDot = (bigDot + 1) % NUM_DOTS;
            invalidate();
            if (getVisibility() == VISIBLE) {
                postDelayed(this, STEP_MS);
            }
        }
    };

    private final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(VISIBLE);
            // Removing step first stops a repeated show from running two cycles at once.
            removeCallbacks(step);
            postDelayed(step, STEP_MS);
        }
    };

    public DilatingDotsProgressBar(Context context) {
        this(context, null);
    }

    public DilatingDotsProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#1E88E5"));
        radius = 4 * getResources().getDisplayMetrics().density;
        // The view stays hidden until the delay given to show has passed.
        setVisibility(INVISIBLE);
    }

    public void show(int delay) {
        // A second show before the first one fires restarts the delay instead of adding another.
        removeCallbacks(showRunnable);
        postDelayed(showRunnable, delay);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The desired size leaves room for three dots and the enlarged one: at density 2 the
        // radius is 8 px, giving 96 by 32 px before resolveSize applies the parent's limits.
        int w = (int) (radius * 4 * NUM_DOTS);
        int h = (int) (radius * 4);
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        // Centres are 3r apart, so the first centre sits one spacing left of the middle; with
        // width 96 and r 8, cx is 48 - 24 = 24, and the centres fall at 24, 48 and 72.
        float cx = getWidth() / 2f - radius * 3 * (NUM_DOTS - 1) / 2f;
        for (int i = 0; i < NUM_DOTS; i++) {
            // The enlarged dot is drawn at 1.5 times the radius.
            canvas.drawCircle(cx + i * radius * 3, cy, i == bigDot ? radius * 1.5f : radius, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(showRunnable);
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }
}

/*
 * Draws a white stroked arc of 270 degrees whose start angle a ValueAnimator sweeps linearly from
 * 0 to 360 once a second, repeating without end, and redraws on each frame. startAnimating begins
 * the spin and dismiss cancels it; the animating flag tells which of the two was called last.
 */
package com.evtenor.hongbaojishi.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A turning arc shown while something loads.
 */
public class CustomCircleLoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private ValueAnimator animator;
    private boolean animating;
    private float angle;

    public CustomCircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(Color.WHITE);
    }

    public void startAnimating() {
        animating = true;
        animator = ValueAnimator.ofFloat(0, 360);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value becomes the arc's start angle in degrees, and invalidate
                // schedules an onDraw that uses it.
                angle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public boolean isAnimating() {
        return animating;
    }

    /** Stops the animation. */
    public void dismiss() {
        animating = false;
        if (animator != null) {
            animator.cancel();
            // Dropping the animator lets a later startAnimating build a fresh one, and angle keeps
            // its last value, so the arc stays where it stopped.
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is inset by the stroke width so the 6-pixel stroke, which straddles the oval's
        // edge, stays inside the view; a 100-pixel view draws its arc on an oval from 6 to 94.
        float inset = paint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, angle, 270, false, paint);
    }
}

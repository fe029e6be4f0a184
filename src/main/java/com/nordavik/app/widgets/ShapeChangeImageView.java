package com.nordavik.app.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image that flies from the photo preview to the save screen. It starts as the photo's
 * rectangle and, once the transition starts, rounds its corners until it is the circle of the
 * save screen's thumbnail.
 */
public class ShapeChangeImageView extends AppCompatImageView {

    private static final long SHAPE_DURATION = 300;

    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    /** 0 is the rectangle, 1 the circle. */
    private float shapeProgress;
    private ValueAnimator animator;

    public ShapeChangeImageView(Context context) {
        super(context);
    }

    public ShapeChangeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startTransition() {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(SHAPE_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shapeProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public float getShapeProgress() {
        return shapeProgress;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shapeProgress <= 0f) {
            super.onDraw(canvas);
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) / 2f * shapeProgress;
        clip.reset();
        bounds.set(0, 0, getWidth(), getHeight());
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}

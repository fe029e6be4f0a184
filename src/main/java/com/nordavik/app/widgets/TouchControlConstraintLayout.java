package com.nordavik.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The camera screen's root: it reads the touches on its children before they do and reports them
 * as a tap, a horizontal swipe, a move or a two-finger zoom, naming the child under the finger.
 */
public class TouchControlConstraintLayout extends ConstraintLayout {

    public enum Direction {
        LEFT, RIGHT, UP, DOWN
    }

    public interface TouchListener {
        /** The touch went down on view; true claims the gesture for this layout. */
        boolean onTouchStart(View view, int x, int y);

        void onTouchMove(View view, int x, int y);

        void onTap(View view, int x, int y);

        void onSwipe(View view, Direction direction);

        /** The ratio of the fingers' spread to the last one; above 1 zooms in. */
        void onZoomChanged(float value);
    }

    private TouchListener touchListener;
    private final int touchSlop;
    private View downView;
    private float downX;
    private float downY;
    private boolean moved;
    private float lastSpread;

    public TouchControlConstraintLayout(Context context) {
        this(context, null);
    }

    public TouchControlConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setTouchListener(TouchListener listener) {
        this.touchListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (touchListener == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            moved = false;
            downView = findChildAt(this, (int) downX, (int) downY);
            return touchListener.onTouchStart(downView, (int) downX, (int) downY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchListener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpread = spread(event);
                moved = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float spread = spread(event);
                    if (lastSpread > 0 && spread > 0) {
                        touchListener.onZoomChanged(spread / lastSpread);
                    }
                    lastSpread = spread;
                    return true;
                }
                if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
                    moved = true;
                }
                touchListener.onTouchMove(downView, (int) event.getX(), (int) event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (!moved) {
                    touchListener.onTap(downView, (int) event.getX(), (int) event.getY());
                } else if (event.getPointerCount() == 1 && Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > touchSlop * 3) {
                    touchListener.onSwipe(downView, dx > 0 ? Direction.RIGHT : Direction.LEFT);
                } else if (event.getPointerCount() == 1 && Math.abs(dy) > touchSlop * 3) {
                    touchListener.onSwipe(downView, dy > 0 ? Direction.DOWN : Direction.UP);
                }
                lastSpread = 0;
                return true;
            default:
                return true;
        }
    }

    private static float spread(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0;
        }
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /** The topmost visible direct child under (x, y), or null. */
    private static View findChildAt(ViewGroup parent, int x, int y) {
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }
}

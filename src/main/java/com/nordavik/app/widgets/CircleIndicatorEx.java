package com.nordavik.app.widgets;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.display.CameraDisplay;

/**
 * A row of dots under a pager, one a page; the current page's dot is opaque, the others faint.
 */
public class CircleIndicatorEx extends LinearLayout {

    private int count;
    private int current;

    public CircleIndicatorEx(Context context) {
        this(context, null);
    }

    public CircleIndicatorEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Makes count dots and marks current. A count of one or less shows none.
     */
    public void setup(int count, int current) {
        this.count = count;
        removeAllViews();
        if (count > 1) {
            int size = CameraDisplay.dpToPx(getContext(), 6);
            int margin = CameraDisplay.dpToPx(getContext(), 3);
            for (int i = 0; i < count; i++) {
                View dot = new View(getContext());
                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.OVAL);
                shape.setColor(0xffffffff);
                dot.setBackground(shape);
                LayoutParams params = new LayoutParams(size, size);
                params.setMargins(margin, margin, margin, margin);
                addView(dot, params);
            }
        }
        setCurrentPosition(current);
    }

    public void setCurrentPosition(int position) {
        current = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
        }
    }

    public int getCount() {
        return count;
    }

    public int getCurrentPosition() {
        return current;
    }
}

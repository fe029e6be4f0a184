package com.nordavik.app.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.gesture.Edge;

/**
 * Shows the name of the filter just switched to, sliding in from the side of the swipe, then
 * fades out.
 */
public class FilterTextSwitchView extends AppCompatTextView {

    public FilterTextSwitchView(Context context) {
        super(context);
    }

    public FilterTextSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void switchTo(String name, Edge edge) {
        setText(name);
        setVisibility(VISIBLE);
        animate().cancel();
        float from = edge == Edge.LEFT ? -getWidth() / 2f : edge == Edge.RIGHT ? getWidth() / 2f : 0f;
        setTranslationX(from);
        setAlpha(1f);
        animate().translationX(0f).setStartDelay(0).setDuration(250).withEndAction(new Runnable() {
            @Override
            public void run() {
                animate().alpha(0f).setStartDelay(1000).setDuration(300).start();
            }
        }).start();
    }
}

package com.nordavik.app.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A hint text that fades in when its text is set, stays a while, then fades out and is cleared.
 */
public class AnimatorTextView extends AppCompatTextView {

    /** How long a text stays before it goes, in ms. */
    private static final long SHOW_MILLIS = 1500;

    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
                @Override
                public void run() {
                    AnimatorTextView.super.setText("", BufferType.NORMAL);
                }
            }).start();
        }
    };

    public AnimatorTextView(Context context) {
        super(context);
    }

    public AnimatorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        if (isAttachedToWindow() && getVisibility() == VISIBLE) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(200).start();
            removeCallbacks(hide);
            postDelayed(hide, SHOW_MILLIS);
        }
    }
}

package com.nordavik.app.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A hint text that fades in when its text is set.
 */
public class AnimatorTextView extends AppCompatTextView {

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
        }
    }
}

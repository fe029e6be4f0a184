package com.nordavik.app.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The countdown text: each new number pops in, and the last one goes as a hint text does.
 */
public class AnimatorTextViewNew extends AnimatorTextView {

    public AnimatorTextViewNew(Context context) {
        super(context);
    }

    public AnimatorTextViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        if (isAttachedToWindow()) {
            setScaleX(1.4f);
            setScaleY(1.4f);
            animate().scaleX(1f).scaleY(1f).setDuration(300).start();
        }
    }
}

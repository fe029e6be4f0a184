package com.nordavik.app.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * The settings rows' switch: an AppCompat switch usable from layouts.
 */
public class SwitchCompatEx extends SwitchCompat {

    public SwitchCompatEx(Context context) {
        super(context);
    }

    public SwitchCompatEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchCompatEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

package com.nordavik.app.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An option icon of the more menu, drawn full or dimmed by its state.
 */
public class SwitchIconView extends AppCompatImageView {

    private boolean iconState = true;

    public SwitchIconView(Context context) {
        super(context);
    }

    public SwitchIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconState(boolean enabled) {
        this.iconState = enabled;
        setAlpha(enabled ? 1f : 0.4f);
    }

    public boolean getIconState() {
        return iconState;
    }
}

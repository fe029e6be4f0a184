package com.nordavik.app.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An icon button whose picture is switched by resource id; -1 shows none.
 */
public class SwitchImageView extends AppCompatImageView {

    private int switchResource = -1;

    public SwitchImageView(Context context) {
        super(context);
    }

    public SwitchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwitchResource(int resId) {
        this.switchResource = resId;
        if (resId == -1 || resId == 0) {
            setImageDrawable(null);
        } else {
            setImageResource(resId);
        }
    }

    public int getSwitchResource() {
        return switchResource;
    }
}

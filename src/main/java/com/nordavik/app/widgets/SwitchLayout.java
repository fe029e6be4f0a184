package com.nordavik.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A row of icons of which one is selected (the more menu's ratio switch); a tap selects another
 * and tells the listener its index.
 */
public class SwitchLayout extends LinearLayout {

    public interface SwitchListener {
        void onSwitchChanged(int index);
    }

    private SwitchListener listener;
    private int selected;

    public SwitchLayout(Context context) {
        this(context, null);
    }

    public SwitchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setSwitchChangeListener(SwitchListener listener) {
        this.listener = listener;
    }

    /** One icon per resource, selected the one at index. */
    public void setItems(int[] icons, int index) {
        removeAllViews();
        for (int i = 0; i < icons.length; i++) {
            AppCompatImageView icon = new AppCompatImageView(getContext());
            icon.setImageResource(icons[i]);
            final int position = i;
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                    if (listener != null) {
                        listener.onSwitchChanged(position);
                    }
                }
            });
            addView(icon, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        select(index);
    }

    private void select(int index) {
        selected = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
            getChildAt(i).setAlpha(i == index ? 1f : 0.5f);
        }
    }
}

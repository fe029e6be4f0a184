package com.nordavik.app.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that shows one picture at a time: each new image replaces the last one, with no
 * layers kept underneath (the store's banners and filter covers).
 */
public class SingleLayerImageView extends AppCompatImageView {

    public SingleLayerImageView(Context context) {
        super(context);
    }

    public SingleLayerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleLayerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

package com.nordavik.app.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * An image view that draws extra layers, centred, over its image (a video's play mark, say).
 */
public class ImageViewEx extends AppCompatImageView {
    private final List<Drawable> layers = new ArrayList<>();

    public ImageViewEx(Context context) {
        this(context, null);
    }

    public ImageViewEx(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addLayer(Drawable layer) {
        if (layer != null) {
            layers.add(layer);
            invalidate();
        }
    }

    public void clearLayers() {
        if (!layers.isEmpty()) {
            layers.clear();
            invalidate();
        }
    }

    public List<Drawable> getLayers() {
        return layers;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Drawable layer : layers) {
            int w = layer.getIntrinsicWidth() > 0 ? layer.getIntrinsicWidth() : getWidth();
            int h = layer.getIntrinsicHeight() > 0 ? layer.getIntrinsicHeight() : getHeight();
            int left = (getWidth() - w) / 2;
            int top = (getHeight() - h) / 2;
            layer.setBounds(left, top, left + w, top + h);
            layer.draw(canvas);
        }
    }
}

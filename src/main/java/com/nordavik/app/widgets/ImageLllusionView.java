package com.nordavik.app.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows a still over the camera preview (the blurred last frame while the camera is paused),
 * placed at the top or the centre.
 */
public class ImageLllusionView extends AppCompatImageView {

    private Bitmap bitmap;
    private int gravity = Gravity.CENTER;

    public ImageLllusionView(Context context) {
        super(context);
    }

    public ImageLllusionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIamgeBitmap(Bitmap bitmap) {
        Bitmap old = this.bitmap;
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
        if (old != null && old != bitmap && !old.isRecycled()) {
            old.recycle();
        }
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        requestLayout();
    }

    public int getGravity() {
        return gravity;
    }

    /** Drops the still. */
    public void clear() {
        setImageDrawable(null);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }

    /**
     * The real image now shows beneath (the editor has drawn it): lets go of the still without
     * recycling it, as its bitmap may be the one the editor draws.
     */
    public void showImage() {
        setImageDrawable(null);
        bitmap = null;
    }
}

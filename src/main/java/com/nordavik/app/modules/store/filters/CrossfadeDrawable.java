package com.nordavik.app.modules.store.filters;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * Layers drawn one over another, fading from the first to the last as the progress goes from 0
 * to 1. With two layers, progress 0.25 draws the first at 75% and the second at 25% opacity.
 */
public class CrossfadeDrawable extends LayerDrawable {

    private float progress;

    public CrossfadeDrawable(Drawable[] layers) {
        super(layers);
        setProgress(0f);
    }

    public void setProgress(float progress) {
        this.progress = Math.min(1f, Math.max(0f, progress));
        int last = getNumberOfLayers() - 1;
        for (int i = 0; i <= last; i++) {
            // Each layer is fully shown at its own point i / last and fades out towards its
            // neighbours.
            float position = last == 0 ? 0f : (float) i / last;
            float weight = 1f - Math.min(1f, Math.abs(this.progress - position) * last);
            getDrawable(i).mutate().setAlpha(Math.round(255 * weight));
        }
        invalidateSelf();
    }

    public float getProgress() {
        return progress;
    }
}

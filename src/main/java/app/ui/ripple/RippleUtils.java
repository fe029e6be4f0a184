/*
 * Helpers for ripple and tint drawables: one sets a RippleDrawable's radius across API levels, and
 * one builds a color filter for a tint in the drawable's current state.
 */
package app.ui.ripple;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class RippleUtils {
    /**
     * Callers must be on API 21 or newer, where RippleDrawable exists.
     */
    @TargetApi(21)
    public static void setRippleRadius(RippleDrawable rippleDrawable, int radius) {
        if (Build.VERSION.SDK_INT >= 23) {
            rippleDrawable.setRadius(radius);
        } else {
            try {
                Class<android.graphics.drawable.RippleDrawable> clazz = android.graphics.drawable.RippleDrawable.class;
                // Before API 23 there is no public setter, so the hidden setMaxRadius is looked up
                // and invoked by reflection; any failure becomes an IllegalStateException.
                Method m = clazz.getDeclaredMethod("setMaxRadius", int.class);
                m.invoke(rippleDrawable, radius);
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                throw new IllegalStateException("Couldn't set RippleDrawable radius", e);
            }
        }
    }

    public static PorterDuffColorFilter createTintFilter(Drawable d, ColorStateList tintColor, PorterDuff.Mode tintMode) {
        // Without both a tint color and a mode there is no filter, and null is returned.
        if (tintColor != null && tintMode != null) {
            // Picks the color for the drawable's current state, falling back to transparent when
            // no state matches.
            int tintResId = tintColor.getColorForState(d.getState(), Color.TRANSPARENT);
            return new PorterDuffColorFilter(tintResId, tintMode);
        } else {
            return null;
        }
    }
}

// Stand-in for the AndroidX data-binding adapters (not served): androidx.databinding.adapters.ViewBindingAdapter.
package androidx.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Binding adapters for View attributes.
 */
public class ViewBindingAdapter {

    /** Sets the same padding, in pixels, on all four sides. */
    public static void setPadding(View view, float paddingFloat) {
        int padding = pixelsToDimensionPixelSize(paddingFloat);
        view.setPadding(padding, padding, padding, padding);
    }

    /** Sets the top padding, in pixels, keeping the other sides. */
    public static void setPaddingTop(View view, float paddingFloat) {
        int padding = pixelsToDimensionPixelSize(paddingFloat);
        view.setPadding(view.getPaddingLeft(), padding, view.getPaddingRight(),
                view.getPaddingBottom());
    }

    /** Sets the background drawable; null removes it. */
    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /** Rounds like Resources.getDimensionPixelSize: a non-zero size never becomes 0. */
    private static int pixelsToDimensionPixelSize(float pixels) {
        int result = (int) (pixels + 0.5f);
        if (result != 0) {
            return result;
        } else if (pixels == 0) {
            return 0;
        } else if (pixels > 0) {
            return 1;
        } else {
            return -1;
        }
    }
}

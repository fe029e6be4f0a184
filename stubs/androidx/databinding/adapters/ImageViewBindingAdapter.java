// Stand-in for the AndroidX data-binding adapters (not served): androidx.databinding.adapters.ImageViewBindingAdapter.
package androidx.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Binding adapters for ImageView attributes.
 */
public class ImageViewBindingAdapter {

    /** Sets the image drawable; null clears it. */
    public static void setImageDrawable(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }
}

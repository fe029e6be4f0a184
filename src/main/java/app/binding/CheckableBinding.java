/*
 * Static helper that applies a checked state, a check-mark drawable and its gravity to a
 * CheckableFrameLayout.
 */
package app.binding;

import android.graphics.drawable.Drawable;

import com.nordavik.app.widgets.CheckableFrameLayout;

public class CheckableBinding extends ImageLoader {

    public static void bindCheckable(
            CheckableFrameLayout layout,
            boolean checked,
            Drawable markDrawable,
            int markGravity) {
        // The mark drawable and gravity are set before the checked state.
        layout.setCheckMarkDrawable(markDrawable);
        layout.setCheckMarkGravity(markGravity);
        layout.setChecked(checked);
    }
}

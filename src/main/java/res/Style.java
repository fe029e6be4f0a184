package res;

import com.nordavik.app.R;

/**
 * The pay screens' styles under the names their code uses.
 */
public final class Style {
    /** Window animation of the pay dialogs. */
    public static final int dialogAnimation = R.style.paylib_dialog_animation;

    private Style() {
    }
}

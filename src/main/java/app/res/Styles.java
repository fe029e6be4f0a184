package app.res;

import com.nordavik.app.R;

/**
 * The payment result screens' styles under the names their code uses.
 */
public final class Styles {
    /** Window animation of the pay dialogs. */
    public static final int ANIMATION = R.style.paylib_dialog_animation;

    private Styles() {
    }
}

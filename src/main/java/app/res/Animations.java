package app.res;

import com.nordavik.app.R;

/**
 * The payment result screens' animations under the names their code uses.
 */
public final class Animations {
    /** One full turn, for the waiting spinner. */
    public static final int ROTATE = R.anim.pay_rotate;

    private Animations() {
    }
}

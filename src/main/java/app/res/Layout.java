package app.res;

import com.nordavik.app.R;

/**
 * The payment result screens' layouts under the names their code uses.
 */
public final class Layout {
    /** "The order could not be created": layout_create_order_failed. */
    public static final int ACTION_DIALOG = R.layout.layout_create_order_failed;
    /** The full-screen order result: dialog_payment_success2. */
    public static final int PAYMENT_RESULT = R.layout.dialog_payment_success2;

    private Layout() {
    }
}

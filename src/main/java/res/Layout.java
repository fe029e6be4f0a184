package res;

import com.nordavik.app.R;

/**
 * The pay screens' layouts under the names their code uses.
 */
public final class Layout {
    /** The full-screen loading dialog: pay_dialog_billing_progress. */
    public static final int payProgress = R.layout.pay_dialog_billing_progress;

    private Layout() {
    }
}

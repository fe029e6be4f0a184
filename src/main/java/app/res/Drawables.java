package app.res;

import com.nordavik.app.R;

/**
 * The payment result screens' drawables under the names their code uses.
 */
public final class Drawables {
    public static final int SUCCESS_ICON = R.drawable.pay_result_success;
    public static final int FAILED_ICON = R.drawable.pay_result_failed;
    public static final int PENDING_ICON = R.drawable.pay_result_pending;
    public static final int SUCCESS_BUTTON = R.drawable.pay_button_success;
    public static final int FAILED_BUTTON = R.drawable.pay_button_failed;

    private Drawables() {
    }
}

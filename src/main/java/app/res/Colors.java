package app.res;

import com.nordavik.app.R;

/**
 * The payment result screens' colours under the names their code uses.
 */
public final class Colors {
    public static final int SUCCESS_TEXT = R.color.pay_result_success_text;
    public static final int FAILED_TEXT = R.color.pay_result_failed_text;
    public static final int PENDING_TEXT = R.color.pay_result_pending_text;
    public static final int SUCCESS_BUTTON_TEXT = R.color.pay_result_success_button_text;
    public static final int FAILED_BUTTON_TEXT = R.color.pay_result_failed_button_text;

    private Colors() {
    }
}

package app.res;

import com.nordavik.app.R;

/**
 * The payment result screens' strings under the names their code uses.
 */
public final class Strings {
    /** Currency symbol, then the amount. */
    public static final int AMOUNT_FORMAT = R.string.pay_amount_format;
    public static final int SUCCESS_TITLE = R.string.pay_result_success_title;
    public static final int FAILED_TITLE = R.string.pay_result_failed_title;
    public static final int PENDING_TITLE = R.string.pay_result_pending_title;

    private Strings() {
    }
}

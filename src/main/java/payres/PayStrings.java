package payres;

import com.nordavik.app.R;

/**
 * The billing flow's strings under the names its code uses.
 */
public final class PayStrings {
    public static final int PAY_ERROR = R.string.pay_error;

    private PayStrings() {
    }
}

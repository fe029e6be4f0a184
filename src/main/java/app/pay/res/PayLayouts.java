package app.pay.res;

import com.nordavik.app.R;

/**
 * The pay layouts other pay layouts include, under the names their bindings use.
 */
public final class PayLayouts {
    public static final int layout_billing_progress = R.layout.layout_billing_progress;
    public static final int pay_learn_more_content = R.layout.pay_learn_more_content;

    private PayLayouts() {
    }
}

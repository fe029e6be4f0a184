package res;

import com.nordavik.app.R;

/**
 * The pay screens' layouts under the names their code uses.
 */
public final class Layout {
    /** The full-screen loading dialog: pay_dialog_billing_progress. */
    public static final int payProgress = R.layout.pay_dialog_billing_progress;
    /** The bottom panel a pay dialog's content goes into: pay_dialog_base. */
    public static final int payPanel = R.layout.pay_dialog_base;
    /** The learn-more dialog: pay_dialog_learn_more. */
    public static final int learnMore = R.layout.pay_dialog_learn_more;
    /** The web-view payment screen: web_payment_layout. */
    public static final int activity_billing = R.layout.web_payment_layout;
    /** The screen that waits while an order is paid outside the app: activity_billing_verify_layout. */
    public static final int activityPayment = R.layout.activity_billing_verify_layout;
    /** The web page fragment: pay_webview_layout. */
    public static final int fragment_web = R.layout.pay_webview_layout;
    /** One payment channel row: invoke_item_layout. */
    public static final int itemInvoke = R.layout.invoke_item_layout;

    private Layout() {
    }
}

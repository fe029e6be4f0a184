package payresources;

import com.nordavik.app.R;

/**
 * The pay module's data-bound layouts under the names its binding mapper uses.
 */
public final class Layout {
    public static final int ACTIVITY_BILLING_VERIFY_LAYOUT = R.layout.activity_billing_verify_layout;
    public static final int ACTIVITY_PAYMENT_HISTORY = R.layout.activity_payment_history;
    public static final int DIALOG_CHOOSE_PAYMENT_RESULT = R.layout.dialog_choose_payment_result;
    public static final int DIALOG_PAYMENT_PENDING = R.layout.dialog_payment_pending;
    public static final int DIALOG_PAYMENT_SUCCESS = R.layout.dialog_payment_success;
    public static final int DIALOG_PAYMENT_SUCCESS2 = R.layout.dialog_payment_success2;
    public static final int EXIT_FILL_USER_DIALOG = R.layout.exit_fill_user_dialog;
    public static final int INVOKE_ITEM_LAYOUT = R.layout.invoke_item_layout;
    public static final int LAYOUT_BILLING_PROGRESS = R.layout.layout_billing_progress;
    public static final int LAYOUT_CREATE_ORDER_FAILED = R.layout.layout_create_order_failed;
    public static final int PAY_ACTIVITY_CONTAINER = R.layout.pay_activity_container;
    public static final int PAY_DIALOG_BASE = R.layout.pay_dialog_base;
    public static final int PAY_DIALOG_BILLING_PROGRESS = R.layout.pay_dialog_billing_progress;
    public static final int PAY_DIALOG_LEARN_MORE = R.layout.pay_dialog_learn_more;
    public static final int PAY_DIALOG_PROGRESS = R.layout.pay_dialog_progress;
    public static final int PAY_FRAGMENT = R.layout.pay_fragment;
    public static final int PAY_ITEM_PHONE_BINDING = R.layout.pay_item_phone_binding;
    public static final int PAY_LEARN_MORE_CONTENT = R.layout.pay_learn_more_content;
    public static final int PAY_TOOLBAR = R.layout.pay_toolbar;
    public static final int PAY_WEBVIEW_LAYOUT = R.layout.pay_webview_layout;
    public static final int PMENT_INVOKE_LAYOUT = R.layout.pment_invoke_layout;
    public static final int SELECT_P_FRAGMENT = R.layout.select_p_fragment;
    public static final int USER_INFO_WEBVIEW_LAYOUT = R.layout.user_info_webview_layout;
    public static final int U_ITEM_SELECT_LAYOUT = R.layout.u_item_select_layout;
    public static final int WEB_PAYMENT_LAYOUT = R.layout.web_payment_layout;
    public static final int PAYMENT_RESULT = R.layout.payment_result;
    public static final int PAYLIB_DIALOG_VIP = R.layout.paylib_dialog_vip;

    private Layout() {
    }
}

/*
 * Maps this module's layout resource ids to their generated ViewDataBinding classes for the
 * androidx data binding runtime. Two static tables drive it. layoutCodes turns a resource id into
 * a dense code from 1 to 27, and getDataBinder switches on that code. LayoutTagCodes.tagCodes
 * turns a root-view tag string back into a resource id for getLayoutId. Binding only succeeds when
 * the view's tag equals the exact string expected for that code, so the tag strings, the codes and
 * the switch cases must all stay in step. collectDependencies chains in the base adapters mapper
 * so that ids this class does not know can still be resolved elsewhere.
 */
package com.nordavik.app.pay.pay;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import payresources.Layout;

import app.pay.databinding.BillingVerifyLayoutBinding;
import app.pay.databinding.PaymentHistoryActivityBinding;
import app.pay.databinding.ChoosePaymentResultDialogBinding;
import app.pay.databinding.PaymentPendingDialogBinding;
import app.pay.databinding.PaymentSuccessDialogBinding;
import app.pay.databinding.PaymentSuccess2DialogBinding;
import app.pay.databinding.ExitFillUserDialogBinding;
import app.pay.databinding.InvokeItemLayoutBinding;
import app.pay.databinding.PayTitleBindingImpl;
import app.pay.databinding.PayInfoBindingImpl;
import app.pay.databinding.PayFrameBindingImpl;
import app.pay.databinding.PayPanelBindingImpl;
import app.pay.databinding.PayProgressBindingImpl;
import app.pay.databinding.PayDialogLearnMoreBinding;
import app.pay.databinding.PayDialogProgressBinding;
import app.pay.databinding.PayFragmentBinding;
import app.pay.databinding.PayItemPhoneBindingBinding;
import app.pay.databinding.PayLearnMoreContentBinding;
import app.pay.databinding.PayToolbarBinding;
import app.pay.databinding.PayWebviewLayoutBinding;
import app.pay.databinding.PmentInvokeLayoutBinding;
import app.pay.databinding.PayListButtonBindingImpl;
import app.pay.databinding.PayItemBindingImpl;
import app.pay.databinding.PayMainBindingImpl;
import app.pay.databinding.PayBillingBindingImpl;
import app.pay.databinding.PaymentResultBindingImpl;
import app.pay.databinding.VipDialogBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keys are layout resource ids and values are switch codes. SparseIntArray.get returns 0 for a
     * missing key, and getDataBinder treats 0 as "not this module's layout".
     */
    private static final SparseIntArray layoutCodes;

    /**
     * Holder class: the JVM initializes it only when tagCodes is first touched, which happens in
     * getLayoutId, so the string map is not built unless a tag lookup is made.
     */
    private static class LayoutTagCodes {
        static final HashMap<String, Integer> tagCodes;

        static {
            tagCodes = new HashMap<>(25);
            tagCodes.put("layout/activity_billing_verify_layout_0", Layout.ACTIVITY_BILLING_VERIFY_LAYOUT);
            tagCodes.put("layout/activity_payment_history_0", Layout.ACTIVITY_PAYMENT_HISTORY);
            tagCodes.put("layout/dialog_choose_payment_result_0", Layout.DIALOG_CHOOSE_PAYMENT_RESULT);
            tagCodes.put("layout/dialog_payment_pending_0", Layout.DIALOG_PAYMENT_PENDING);
            tagCodes.put("layout/dialog_payment_success_0", Layout.DIALOG_PAYMENT_SUCCESS);
            tagCodes.put("layout/dialog_payment_success2_0", Layout.DIALOG_PAYMENT_SUCCESS2);
            tagCodes.put("layout/exit_fill_user_dialog_0", Layout.EXIT_FILL_USER_DIALOG);
            tagCodes.put("layout/invoke_item_layout_0", Layout.INVOKE_ITEM_LAYOUT);
            tagCodes.put("layout/layout_billing_progress_0", Layout.LAYOUT_BILLING_PROGRESS);
            tagCodes.put("layout/layout_create_order_failed_0", Layout.LAYOUT_CREATE_ORDER_FAILED);
            tagCodes.put("layout/pay_activity_container_0", Layout.PAY_ACTIVITY_CONTAINER);
            tagCodes.put("layout/pay_dialog_base_0", Layout.PAY_DIALOG_BASE);
            tagCodes.put("layout/pay_dialog_billing_progress_0", Layout.PAY_DIALOG_BILLING_PROGRESS);
            tagCodes.put("layout/pay_dialog_learn_more_0", Layout.PAY_DIALOG_LEARN_MORE);
            tagCodes.put("layout/pay_dialog_progress_0", Layout.PAY_DIALOG_PROGRESS);
            tagCodes.put("layout/pay_fragment_0", Layout.PAY_FRAGMENT);
            tagCodes.put("layout/pay_item_phone_binding_0", Layout.PAY_ITEM_PHONE_BINDING);
            tagCodes.put("layout/pay_learn_more_content_0", Layout.PAY_LEARN_MORE_CONTENT);
            tagCodes.put("layout/pay_toolbar_0", Layout.PAY_TOOLBAR);
            tagCodes.put("layout/pay_webview_layout_0", Layout.PAY_WEBVIEW_LAYOUT);
            tagCodes.put("layout/pment_invoke_layout_0", Layout.PMENT_INVOKE_LAYOUT);
            tagCodes.put("layout/select_p_fragment_0", Layout.SELECT_P_FRAGMENT);
            tagCodes.put("layout/u_item_select_layout_0", Layout.U_ITEM_SELECT_LAYOUT);
            tagCodes.put("layout/user_info_webview_layout_0", Layout.USER_INFO_WEBVIEW_LAYOUT);
            tagCodes.put("layout/web_payment_layout_0", Layout.WEB_PAYMENT_LAYOUT);
            // The last two entries fall outside the alphabetical run above. Their codes follow
            // insertion order, not name order.
            tagCodes.put("layout/payment_result_0", Layout.PAYMENT_RESULT);
            tagCodes.put("layout/paylib_dialog_vip_0", Layout.PAYLIB_DIALOG_VIP);
        }
    }

    static {
        // Codes run densely from 1 to 27, one per layout, and each must have a case with the same
        // number in getDataBinder. Adding a layout means adding an entry here, a tag entry above
        // and a new case.
        layoutCodes = new SparseIntArray(25);
        layoutCodes.put(Layout.ACTIVITY_BILLING_VERIFY_LAYOUT, 1);
        layoutCodes.put(Layout.ACTIVITY_PAYMENT_HISTORY, 2);
        layoutCodes.put(Layout.DIALOG_CHOOSE_PAYMENT_RESULT, 3);
        layoutCodes.put(Layout.DIALOG_PAYMENT_PENDING, 4);
        layoutCodes.put(Layout.DIALOG_PAYMENT_SUCCESS, 5);
        layoutCodes.put(Layout.DIALOG_PAYMENT_SUCCESS2, 6);
        layoutCodes.put(Layout.EXIT_FILL_USER_DIALOG, 7);
        layoutCodes.put(Layout.INVOKE_ITEM_LAYOUT, 8);
        layoutCodes.put(Layout.LAYOUT_BILLING_PROGRESS, 9);
        layoutCodes.put(Layout.LAYOUT_CREATE_ORDER_FAILED, 10);
        layoutCodes.put(Layout.PAY_ACTIVITY_CONTAINER, 11);
        layoutCodes.put(Layout.PAY_DIALOG_BASE, 12);
        layoutCodes.put(Layout.PAY_DIALOG_BILLING_PROGRESS, 13);
        layoutCodes.put(Layout.PAY_DIALOG_LEARN_MORE, 14);
        layoutCodes.put(Layout.PAY_DIALOG_PROGRESS, 15);
        layoutCodes.put(Layout.PAY_FRAGMENT, 16);
        layoutCodes.put(Layout.PAY_ITEM_PHONE_BINDING, 17);
        layoutCodes.put(Layout.PAY_LEARN_MORE_CONTENT, 18);
        layoutCodes.put(Layout.PAY_TOOLBAR, 19);
        layoutCodes.put(Layout.PAY_WEBVIEW_LAYOUT, 20);
        layoutCodes.put(Layout.PMENT_INVOKE_LAYOUT, 21);
        layoutCodes.put(Layout.SELECT_P_FRAGMENT, 22);
        layoutCodes.put(Layout.U_ITEM_SELECT_LAYOUT, 23);
        layoutCodes.put(Layout.USER_INFO_WEBVIEW_LAYOUT, 24);
        layoutCodes.put(Layout.WEB_PAYMENT_LAYOUT, 25);
        // Codes 26 and 27 continue the sequence after the alphabetical block, matching cases 26
        // and 27 below.
        layoutCodes.put(Layout.PAYMENT_RESULT, 26);
        layoutCodes.put(Layout.PAYLIB_DIALOG_VIP, 27);
    }

    /**
     * Returns a single dependency, the library's base adapters mapper, so the data binding runtime
     * also consults it for layouts absent from these tables.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> arrayList = new ArrayList<>(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    /**
     * Resolution runs in order. An unknown id returns null so other mappers can try it. A known id
     * on an untagged view throws RuntimeException. A known id whose tag does not match throws
     * IllegalArgumentException. Only an exact match constructs the binding from the component and
     * root view.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For example, Layout.PAY_TOOLBAR yields 19 and selects case 19, while an id from another
        // module yields the default 0.
        int code = layoutCodes.get(layoutId);
        if (code <= 0) {
            return null;
        }
        // The tag check is what ties the inflated view to the id passed in. Without it, a view
        // from one layout could be wrapped by another layout's binding class.
        Object tag = view.getTag();
        if (tag != null) {
            // The message in each throw names the layout file that the code expects. A view tagged
            // "layout/pay_toolbar_0" passed with the billing-verify id fails in case 1 and reports
            // the received tag.
            switch (code) {
                case 1:
                    if ("layout/activity_billing_verify_layout_0".equals(tag)) {
                        return new BillingVerifyLayoutBinding(component, view);
                    }
                    // Any non-null tag other than the expected string ends up here, including a
                    // tag with a different variant suffix than _0.
                    throw new IllegalArgumentException("The tag for activity_billing_verify_layout is invalid. Received: " + tag);
                case 2:
                    if ("layout/activity_payment_history_0".equals(tag)) {
                        return new PaymentHistoryActivityBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_payment_history is invalid. Received: " + tag);
                case 3:
                    if ("layout/dialog_choose_payment_result_0".equals(tag)) {
                        return new ChoosePaymentResultDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_choose_payment_result is invalid. Received: " + tag);
                case 4:
                    if ("layout/dialog_payment_pending_0".equals(tag)) {
                        return new PaymentPendingDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_payment_pending is invalid. Received: " + tag);
                case 5:
                    if ("layout/dialog_payment_success_0".equals(tag)) {
                        return new PaymentSuccessDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_payment_success is invalid. Received: " + tag);
                case 6:
                    if ("layout/dialog_payment_success2_0".equals(tag)) {
                        return new PaymentSuccess2DialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_payment_success2 is invalid. Received: " + tag);
                case 7:
                    if ("layout/exit_fill_user_dialog_0".equals(tag)) {
                        return new ExitFillUserDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for exit_fill_user_dialog is invalid. Received: " + tag);
                case 8:
                    if ("layout/invoke_item_layout_0".equals(tag)) {
                        return new InvokeItemLayoutBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for invoke_item_layout is invalid. Received: " + tag);
                case 9:
                    if ("layout/layout_billing_progress_0".equals(tag)) {
                        // From this case on, several binding class names do not echo their layout
                        // names: layout_billing_progress builds PayTitleBindingImpl, for example.
                        // This switch fixes the pairing, so renaming a class or layout must be
                        // mirrored here.
                        return new PayTitleBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_billing_progress is invalid. Received: " + tag);
                case 10:
                    if ("layout/layout_create_order_failed_0".equals(tag)) {
                        return new PayInfoBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_create_order_failed is invalid. Received: " + tag);
                case 11:
                    if ("layout/pay_activity_container_0".equals(tag)) {
                        return new PayFrameBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pay_activity_container is invalid. Received: " + tag);
                case 12:
                    if ("layout/pay_dialog_base_0".equals(tag)) {
                        return new PayPanelBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pay_dialog_base is invalid. Received: " + tag);
                case 13:
                    if ("layout/pay_dialog_billing_progress_0".equals(tag)) {
                        return new PayProgressBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pay_dialog_billing_progress is invalid. Received: " + tag);
                case 14:
                    if ("layout/pay_dialog_learn_more_0".equals(tag)) {
                        return new PayDialogLearnMoreBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pay_dialog_learn_more is invalid. Received: " + tag);
                case 15:
                    if ("layout/pay_dialog_progress_0".equals(tag)) {
                        return new PayDialogProgressBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pay_dialog_progress is invalid. Received: " + tag);
                case 16:
                    if ("layout/pay_fragment_0".equals(tag)) {
                        return new PayFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pay_fragment is invalid. Received: " + tag);
                case 17:
                    if ("layout/pay_item_phone_binding_0".equals(tag)) {
                        return new PayItemPhoneBindingBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pay_item_phone_binding is invalid. Received: " + tag);
                case 18:
                    if ("layout/pay_learn_more_content_0".equals(tag)) {
                        return new PayLearnMoreContentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pay_learn_more_content is invalid. Received: " + tag);
                case 19:
                    if ("layout/pay_toolbar_0".equals(tag)) {
                        return new PayToolbarBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pay_toolbar is invalid. Received: " + tag);
                case 20:
                    if ("layout/pay_webview_layout_0".equals(tag)) {
                        return new PayWebviewLayoutBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pay_webview_layout is invalid. Received: " + tag);
                case 21:
                    if ("layout/pment_invoke_layout_0".equals(tag)) {
                        return new PmentInvokeLayoutBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pment_invoke_layout is invalid. Received: " + tag);
                case 22:
                    if ("layout/select_p_fragment_0".equals(tag)) {
                        // select_p_fragment is paired with PayListButtonBindingImpl, another case
                        // where the class name differs from the layout name.
                        return new PayListButtonBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for select_p_fragment is invalid. Received: " + tag);
                case 23:
                    if ("layout/u_item_select_layout_0".equals(tag)) {
                        return new PayItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for u_item_select_layout is invalid. Received: " + tag);
                case 24:
                    if ("layout/user_info_webview_layout_0".equals(tag)) {
                        return new PayMainBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for user_info_webview_layout is invalid. Received: " + tag);
                case 25:
                    if ("layout/web_payment_layout_0".equals(tag)) {
                        return new PayBillingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for web_payment_layout is invalid. Received: " + tag);
                case 26:
                    if ("layout/payment_result_0".equals(tag)) {
                        // Codes 26 and 27 are the entries appended after the alphabetical block.
                        return new PaymentResultBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for payment_result is invalid. Received: " + tag);
                case 27:
                    if ("layout/paylib_dialog_vip_0".equals(tag)) {
                        return new VipDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for paylib_dialog_vip is invalid. Received: " + tag);
                // Every code placed in layoutCodes has a case above, so this branch returns null
                // only if a code is added there without a matching case.
                default:
                    return null;
            }
        }
        // Reached only when the root view carries no tag at all. A tagged view has already either
        // returned or thrown inside the switch.
        throw new RuntimeException("view must have a tag");
    }

    /**
     * Multi-root variant. It never builds a binding: it returns null when the array is null or
     * empty, when the id is unknown, or when the first view is tagged. It throws only when a known
     * id comes with an untagged first view.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // The short-circuit order matters: the null and length checks run before views[0] is read,
        // so an empty array returns null instead of raising an index error.
        if (views == null || views.length == 0 || layoutCodes.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    /**
     * Reverse lookup from a root-view tag to its layout resource id. For example,
     * "layout/pay_toolbar_0" gives Layout.PAY_TOOLBAR, while a null or unrecognized tag gives 0,
     * the same "unknown" value layoutCodes uses.
     */
    @Override
    public int getLayoutId(String tag) {
        Integer code;
        // code is assigned inside the condition so that one map lookup serves both the miss test
        // and the return value. The null-tag test runs first and short-circuits the lookup.
        if (tag == null || (code = LayoutTagCodes.tagCodes.get(tag)) == null) {
            return 0;
        }
        // Unboxes the stored Integer. Only non-null values reach here, because a miss has already
        // returned 0.
        return code.intValue();
    }
}

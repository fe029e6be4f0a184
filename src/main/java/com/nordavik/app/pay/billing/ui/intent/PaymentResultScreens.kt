package com.nordavik.app.pay.billing.ui.intent

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.callback.PaymentAnalytics
import app.payment.ActionDialogFragment
import app.payment.FailureSheet
import app.payment.PaymentPendingSheet
import app.payment.PaymentResultDialog
import app.payment.PaymentResultDialog2
import app.util.AssetUtils
import base.BaseActivity
import model.OrderDetail
import res.Id

/**
 * The dialogs and sheets that show a payment's outcome in IntentPaymentActivity and
 * WebViewChannelActivity; they finish the activity. The result dialog's callback runs retry, so a
 * pending order can be queried again.
 */
class PaymentResultScreens(
    private val activity: BaseActivity<*>,
    private val extras: () -> Bundle?,
    private val pendingTimeOut: () -> Int,
    private val retry: () -> Unit
) {
    private var resultDialog: PaymentResultDialog2? = null

    /**
     * Order details, when present, go to the result dialog. Without them, success shows
     * FailureSheet and every other result shows the cancel dialog.
     */
    fun show(result: String, orderDetail: OrderDetail?) {
        if (orderDetail != null) {
            showPaymentResultDialog(orderDetail, result)
        } else {
            if (TextUtils.equals("success", result)) {
                showSuccessFragment()
            } else {
                showCancelDialog()
            }
        }
    }

    private fun showCancelDialog() {
        if (!AssetUtils.isActivityAlive(activity)) {
            return
        }
        val dialog = PaymentResultDialog(activity) { view -> onCancelDialogClick(view) }
        dialog.setCancelListener { di -> onDialogDismiss(di) }
        dialog.showDialog(true)
        extras()?.let { PaymentAnalytics.logPaymentPendingDialogShow(it) }
    }

    private fun onCancelDialogClick(view: View) {
        val id = view.id
        if (id == Id.completeButton) {
            extras()?.let { PaymentAnalytics.logPaymentCompleteClick(it) }
            showSuccessDialog()
        } else if (id == Id.incompleteButton) {
            extras()?.let { PaymentAnalytics.logPaymentIncompleteClick(it) }
            activity.finish()
        }
    }

    /**
     * Any dismissal of the cancel dialog closes the activity.
     */
    private fun onDialogDismiss(dialog: DialogInterface) {
        activity.finish()
    }

    fun showFailedDialog() {
        val dialog = ActionDialogFragment.newInstance()
        dialog.setOnCloseListener{ view -> onFailedDialogClose(view) }
        dialog.show(activity.supportFragmentManager, "CreateOrderFailedDialog")
    }

    private fun onFailedDialogClose(view: View) {
        activity.finish()
    }

    private fun showSuccessDialog() {
        val dialog = PaymentPendingSheet.newInstance(extras(), pendingTimeOut())
        dialog.show(activity.supportFragmentManager, "PaymentSuccess")
        extras()?.let { PaymentAnalytics.logPaymentPollingDialogShow(it) }
    }

    private fun showSuccessFragment() {
        val dialog = FailureSheet.newInstance()
        dialog.show(activity.supportFragmentManager, "PaymentSuccess")
        extras()?.let { PaymentAnalytics.logPaymentSuccessfulDialogShow(it) }
    }

    /**
     * One result dialog instance is reused. Later calls only update its result, and show is
     * skipped while the dialog is already showing unless it is being removed.
     */
    private fun showPaymentResultDialog(orderDetail: OrderDetail?, result: String) {
        var fragment = resultDialog
        if (fragment == null) {
            fragment = PaymentResultDialog2.newInstance(orderDetail, result)
            resultDialog = fragment
            // Closing the result dialog's callback re-runs verification, so a pending order can be
            // queried again.
            fragment?.setCallback {
                retry()
            }
        } else {
            fragment.setResult(result)
        }

        val dialog = resultDialog!!.dialog
        if (dialog != null) {
            if (dialog.isShowing) {
                if (resultDialog!!.isRemoving) {
                    resultDialog!!.show(activity.supportFragmentManager, "PaymentSuccess")
                }
            } else {
                resultDialog!!.show(activity.supportFragmentManager, "PaymentSuccess")
            }
        } else {
            resultDialog!!.show(activity.supportFragmentManager, "PaymentSuccess")
        }
        extras()?.let { PaymentAnalytics.logUpiPaymentSuccessfulDialogShow(it) }
    }
}

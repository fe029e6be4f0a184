package com.nordavik.app.pay.billing.ui.webview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.analytics.AnalyticsManager
import app.callback.PaymentAnalytics
import app.pay.databinding.BillingBaseBinding
import app.pay.googlepay.PaymentProxy
import app.pay.googlepay.RestoreStore
import base.BaseActivity
import com.nordavik.app.pay.billing.ui.intent.PaymentResultScreens
import model.OrderDetail
import model.OrderResponse
import model.VerifyResponse
import payutil.BundleHelper
import res.Layout

/**
 * The web-view channel's payment: creates the order, pays it on its page in BillingActivity and
 * confirms it with the server once the page is left, whatever the page said. The result goes to
 * the BundleListeners like the other channels' results, and is shown as IntentPaymentActivity
 * shows it; those dialogs and sheets finish the activity.
 */
class WebViewChannelActivity : BaseActivity<BillingBaseBinding>() {
    private var extras: Bundle = Bundle()
    private var pendingTimeOut: Int = 0
    private val screens = PaymentResultScreens(this, { extras }, { pendingTimeOut }, { confirmOrder() })

    companion object {
        private const val REQUEST_BILLING = 12

        fun start(context: Context, extraData: Bundle?) {
            val intent = Intent(context, WebViewChannelActivity::class.java)
            intent.putExtra("extra_data", extraData)
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return Layout.activityPayment
    }

    override fun initView() {
        extras = BundleHelper.fromIntent(intent)
        pendingTimeOut = intent.getIntExtra("pendingTimeOut", 30)
        binding!!.progressContent.root.visibility = View.VISIBLE
        PaymentProxy.createOrderTask(extras, getTaskOwner(), { response -> onOrderCreated(response) }, { e -> onOrderFailed(e) })
    }

    private fun onOrderCreated(response: OrderResponse?) {
        if (response == null || response.code != 1 || TextUtils.isEmpty(response.url)) {
            PaymentAnalytics.logPaymentCreateOrderResult("failed", extras, "error response", null)
            trackResult("failed", "create order failed")
            screens.showFailedDialog()
            return
        }
        extras = BundleHelper.withOrder(extras, null, response)
        PaymentAnalytics.logPaymentCreateOrderResult("success", extras, null, null)
        RestoreStore.instance.saveOrder(extras)
        PaymentAnalytics.logPaymentWebviewPageShow(extras, extras.getString("sku"), response.url)
        val billing = Bundle(extras)
        billing.putString("EXTRA_URL", response.url)
        BillingActivity.start(this, billing, REQUEST_BILLING)
    }

    private fun onOrderFailed(e: Throwable) {
        PaymentAnalytics.logPaymentCreateOrderResult("failed", extras, "create order failed", e.toString())
        trackResult("failed", "create order failed")
        screens.showFailedDialog()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_BILLING) {
            extras.putString("extra_result_code", resultCode.toString())
            confirmOrder()
        }
    }

    private fun confirmOrder() {
        PaymentProxy.createQueryTask(extras, getTaskOwner(), { response -> onVerifyResult(response) }, { e -> onVerifyError(e) })
    }

    /**
     * Paid: the account is updated and the order cleared. Pending: the order stays stored for
     * RestoreStore to confirm later. Anything else counts as failed.
     */
    private fun onVerifyResult(response: VerifyResponse?) {
        extras.putString("from", "webview")
        if (response != null && response.code == 1 && TextUtils.equals(response.status, "TXN_SUCCESS")) {
            AnalyticsManager.updateAccountInfo(response.accountInfo)
            RestoreStore.instance.clearOrder(extras)
            PaymentAnalytics.logOtherPaymentPurchaseVerify("success", null, null, extras)
            finishWithResult("success", "success", response.orderDetail)
        } else if (response != null && response.code == 1 && TextUtils.equals(response.status, "PENDING")) {
            PaymentAnalytics.logOtherPaymentPurchaseVerify("pending", null, null, extras)
            finishWithResult("pending", "pending", response.orderDetail)
        } else {
            RestoreStore.instance.clearOrder(extras)
            PaymentAnalytics.logOtherPaymentPurchaseVerify("failed", null, null, extras)
            finishWithResult("failed", "exception", response?.orderDetail)
        }
    }

    private fun onVerifyError(e: Throwable?) {
        extras.putString("from", "webview")
        PaymentAnalytics.logOtherPaymentPurchaseVerify("failed", "verify failed", e?.message ?: "", extras)
        finishWithResult("failed", "exception", null)
    }

    private fun trackResult(result: String, msg: String) {
        extras.putString("extra_result", result)
        extras.putString("extra_msg", msg)
        AnalyticsManager.trackPayment(extras)
        binding?.progressContent?.root?.visibility = View.GONE
    }

    /** As IntentPaymentActivity.finishPayment: tracked, then shown by the same screens. */
    private fun finishWithResult(result: String, msg: String, orderDetail: OrderDetail?) {
        trackResult(result, msg)
        screens.show(result, orderDetail)
    }
}

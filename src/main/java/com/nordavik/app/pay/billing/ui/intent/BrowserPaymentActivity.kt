/*
 * Hands an already created order to an external app or page and verifies the outcome when the user
 * comes back. launch packs the caller's bundle and the order response into the intent. initView
 * reads them and either starts the payment through startPayment or, when the bundle already
 * carries an orderId, only marks the screen paused so the next onResume runs verifyPayment. The
 * extras bundle is shared state: each step writes result codes, the from tag and outcomes into it,
 * and it is saved and merged back across recreation. Both verification callbacks log the outcome,
 * clear the stored order and finish.
 */
package com.nordavik.app.pay.billing.ui.intent

import app.callback.PaymentAnalytics
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import base.BaseActivity
import app.pay.databinding.BillingBaseBinding
import payutil.BundleHelper
import app.analytics.AnalyticsManager
import model.OrderResponse
import model.VerifyResponse
import app.pay.googlepay.PaymentProxy
import app.pay.googlepay.RestoreStore
import res.Layout

class BrowserPaymentActivity : BaseActivity<BillingBaseBinding>() {

    /**
     * Set when the screen leaves the foreground, or preset in initView. onResume acts only while
     * it is true, and verifyPayment clears it so a later resume does not query the same order
     * twice.
     */
    private var paused = false
    private var orderResponse: OrderResponse? = null
    /**
     * This is the working bundle passed to analytics and the query task. It is replaced in
     * initView and startPayment, so other methods treat it as possibly null.
     */
    private var extras: Bundle? = Bundle()

    companion object {
        fun launch(context: Context, extraData: Bundle?, json: OrderResponse?) {
            val intent = Intent(context, BrowserPaymentActivity::class.java)
            intent.putExtra("extra_data", extraData)
            intent.putExtra("extra_create_order_resp", json)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return Layout.activityPayment
    }

    override fun initView() {
        val intent = intent
        extras = BundleHelper.fromIntent(intent)
        orderResponse = intent.getParcelableExtra("extra_create_order_resp")

        binding!!.progressContent.root.visibility = View.VISIBLE

        val extras = extras
        if (extras != null) {
            // An orderId already present means the payment was started before, so nothing is
            // launched again and onResume verifies it instead.
            if (extras.containsKey("orderId")) {
                paused = true
                return
            }
        }
        startPayment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A saved bundle is merged back only if it holds an orderId, and it is flagged with
        // page_restored, so a recreated screen can still verify the same order.
        if (savedInstanceState != null) {
            val bundle = savedInstanceState.getBundle("extraData")
            if (bundle != null && bundle.containsKey("orderId")) {
                if (extras != null) {
                    extras!!.putAll(bundle)
                }
                if (extras != null) {
                    extras!!.putBoolean("page_restored", true)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        // This is the return from the external app. With an orderId, the result code -2 is
        // recorded and the order is queried; without one there is nothing to verify and the screen
        // closes.
        if (paused) {
            val extras = extras
            if (extras != null) {
                if (extras.containsKey("orderId")) {
                    val extras1 = extras
                    if (extras1 != null) {
                        extras1.putString("extra_result_code", "-2")
                    }
                    verifyPayment()
                    return
                }
            }
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBundle("extraData", extras)
    }

    private fun startPayment() {
        val packageName = extras?.getString("package_name")
        // The bundle is rebuilt with the order data before anything is launched, and only response
        // code 1 counts as a usable order.
        extras = BundleHelper.withOrder(extras, packageName, orderResponse)
        val response = orderResponse
        if (response != null && response.code == 1) {
            launchIntent(BundleHelper.buildLaunchIntent(response, packageName, extras))
            return
        }

        extras?.putString("from", "Purchase")
        // The logged code is the response code as text, for example 0 becomes "0", or a fixed note
        // when there is no response. The order is still queried afterwards.
        var code = if (orderResponse == null) "orderResponse is null" else orderResponse?.code.toString()
        PaymentAnalytics.logOtherPaymentPurchaseVerify("failed", "Response Error ", code, extras!!)
        verifyPayment()
    }

    private fun launchIntent(intent: Intent) {
        try {
            startActivity(intent)
        } catch (ex: Exception) {
            extras?.putString("from", "startPay")
            PaymentAnalytics.logOtherPaymentPurchaseVerify("failed", "Launch intent APP Error", ex.message, extras ?: Bundle())
            finishWithResult("failed", "exception")
        }

    }

    private fun verifyPayment() {
        paused = false
        val extra = extras ?: Bundle()
        PaymentProxy.createQueryTask(extra, null, { response -> onVerifyResult(response) }, { error -> onVerifyError(error)})
    }

    private fun onVerifyResult(response: VerifyResponse?) {
        var result = "failed"
        // Success needs all three: a response, code 1 and status TXN_SUCCESS. Anything else,
        // PENDING included, finishes as failed.
        if (response != null
                && response.code == 1
                && TextUtils.equals(response.status, "TXN_SUCCESS")) {
            AnalyticsManager.trackPaymentSuccess()
            result = "success"
            finishWithResult(result, "success")
        } else {
            finishWithResult("failed", "exception")
        }
        // finishWithResult has already called finish, but extras is still usable here, so logging
        // and clearing the saved order happen while the screen is closing.
        extras?.putString("from", "paymentVerify")
        PaymentAnalytics.logOtherPaymentPurchaseVerify(result, null, null, extras ?: Bundle())
        RestoreStore.instance.clearOrder(extras  ?: Bundle())
    }


    private fun onVerifyError(e: Throwable?) {
        extras?.putString("from", "paymentVerify")
        PaymentAnalytics.logOtherPaymentPurchaseVerify("failed", "verify failed", if (e == null) "" else e.message, extras ?: Bundle())
        finishWithResult("failed", "exception")
        RestoreStore.instance.clearOrder(extras ?: Bundle())
    }


    private fun finishWithResult(result: String, msg: String) {
        // The result and message go into extras before tracking, so the tracked bundle carries the
        // outcome.
        extras?.putString("extra_result", result)
        extras?.putString("extra_msg", msg)
        AnalyticsManager.trackPayment(extras)

        binding?.progressContent?.root?.visibility = View.GONE

        finish()
    }
}

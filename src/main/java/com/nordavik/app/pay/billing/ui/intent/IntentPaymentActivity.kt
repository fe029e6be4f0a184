/*
 * Creates an order, starts an external payment app with it and verifies the outcome, showing the
 * result through PaymentResultScreens instead of finishing directly. initView either queries an
 * order already present in extras or runs createOrder. createOrder's success path saves the order,
 * builds the launch intent and starts it as a plain activity or for a result, depending on
 * startType. The outcome arrives through onActivityResult, which parses the app's reply into
 * extras, or through onResume after a pause; both lead to verifyPayment. extras is the bundle
 * every step writes into, and canResume stops onResume once a query has begun.
 */
package com.nordavik.app.pay.billing.ui.intent

import app.callback.PaymentAnalytics
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import base.BaseActivity
import com.google.gson.JsonObject
import app.pay.databinding.BillingBaseBinding
import payutil.BundleHelper
import app.analytics.AnalyticsManager
import model.OrderDetail
import model.OrderResponse
import model.VerifyResponse
import app.pay.googlepay.PaymentProxy
import app.pay.googlepay.RestoreStore
import res.Layout

class IntentPaymentActivity : BaseActivity<BillingBaseBinding>() {

    /**
     * A value of 1 launches the payment app with startActivity, so only onResume sees the return.
     * Any other value uses startActivityForResult with request code 11.
     */
    private var startType: Int = 0
    /**
     * verifyPayment clears this flag and nothing in this class sets it back. After that, onResume
     * neither queries again nor finishes.
     */
    private var canResume = true
    private val logTag = "IntentPaymentActivity"
    /**
     * The lambdas read extras and pendingTimeOut when called, so the screens see current values
     * even though both are assigned later. resumeVerify lets a result screen start another query.
     */
    private val screens = PaymentResultScreens(this, { extras }, { pendingTimeOut }, { resumeVerify() })
    private var extras: Bundle? = Bundle()
    private var paused = false
    /**
     * Read from the intent in initView, defaulting to 30 when absent, and handed to the result
     * screens.
     */
    private var pendingTimeOut: Int = 0

    companion object {
        fun launch(context: Context, extraData: Bundle?, timeOut: Int, startType: Int) {
            val intent = Intent(context, IntentPaymentActivity::class.java)
            intent.putExtra("extra_data", extraData)
            intent.putExtra("pendingTimeOut", timeOut)
            intent.putExtra("startType", startType)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return Layout.activityPayment
    }


    override fun initView() {
        if (intent != null) {
            pendingTimeOut = intent.getIntExtra("pendingTimeOut", 30)
            startType = intent.getIntExtra("startType", 0)
        }
        binding!!.progressContent.root.visibility = View.VISIBLE

        val extras = extras
        if (extras != null) {
            // Only a bundle that already holds an orderId skips order creation. The field starts
            // as an empty bundle, so otherwise createOrder runs.
            if (extras.containsKey("orderId")) {
                verifyPayment()
                return
            }
        }
        createOrder()
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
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
        // This handles a pause before any query has run. With an orderId, result code -2 is
        // recorded and the order is queried; without one the screen closes. Once canResume is
        // false, returning here does nothing at all.
        if (paused) {
            if (!canResume) {
                return
            }
            val extras = extras
            if (extras != null) {
                if (extras.containsKey("orderId")) {
                    paused = false
                    extras!!.putString("extra_result_code", "-2")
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

    private fun createOrder() {
        // The caller's bundle is read straight from the intent, not from extras. This bundle
        // receives the orderId and is the one saved for restore.
        val extraData = BundleHelper.fromIntent(intent)
        val packageName = extraData.getString("package_name")
        PaymentProxy.createOrderTask(
                extraData,
                getTaskOwner(),
                { response -> onOrderCreated(extraData, packageName, response) },
                { e -> onOrderCreateFailed(extraData, e) }
        )
    }

    private fun onOrderCreated(bundle: Bundle, packageName: String?, jsonObject: OrderResponse?) {
        // extras becomes the order-enriched bundle used for the launch intent and for later
        // verification, even when the response is an error.
        extras = BundleHelper.withOrder(bundle, packageName, jsonObject)

        // Code 1 is the only accepted response. The orderId is put into the original bundle, which
        // is then saved through RestoreStore so the order can be found again.
        if (jsonObject != null && jsonObject.code == 1) {
            bundle.putString("orderId", jsonObject.orderId)
            PaymentAnalytics.logPaymentCreateOrderResult("success", bundle, null, null)
            RestoreStore.instance.saveOrder(bundle)

            val launchIntent = BundleHelper.buildLaunchIntent(jsonObject, packageName, extras)
            launchPaymentIntent(launchIntent)
        } else {
            // Errors show the failure dialog instead of finishing, and no order is launched or
            // queried.
            extras?.putString("from", "IntentPurchase")
            PaymentAnalytics.logPaymentCreateOrderResult("failed", bundle, "error response", null)
            screens.showFailedDialog()
        }
    }

    private fun onOrderCreateFailed(bundle: Bundle, e: Throwable) {
        extras?.putString("from", "IntentPurchase")
        PaymentAnalytics.logPaymentCreateOrderResult("failed", bundle, "create order failed", e.toString())
        screens.showFailedDialog()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 11 is the request code used when the payment app is started for a result
        if (requestCode == 11) {
            val extras = extras
            if (extras != null) {
                if (extras.containsKey("orderId")) {
                    // Clearing paused keeps the onResume that follows the result from handling the
                    // return a second time. The raw result code is stored as text, for example
                    // RESULT_OK becomes "-1".
                    paused = false
                    extras!!.putString("extra_result_code", Integer.toString(resultCode))
                    parsePaymentResponse(data)
                    verifyPayment()
                }
            }
        }
    }

    private fun parsePaymentResponse(intent: Intent?) {
        if (extras == null) {
            extras = Bundle()
        }
        // The app's reply is a query string in the response extra. With no intent or no such
        // extra, extra_result_data is not written.
        if (intent == null) {
            return
        }
        val responseBodyStr = intent.getStringExtra("response")
        if (responseBodyStr == null) {
            return
        }
        // The raw string is kept, then each parsed pair is copied into both extras and a JSON
        // object. For example, "a=1&b=2" gives extras a="1" and b="2", and extra_result_data
        // {"a":"1","b":"2"}, with keys in HashMap order.
        extras?.putString("payment_response", responseBodyStr)

        val resultJO = JsonObject()

        try {
            val queryMap = parseQuery(responseBodyStr)
            val iterator = queryMap.keys.iterator()

            while (iterator.hasNext()) {
                val key = iterator.next()
                val value: String? = queryMap[key]

                extras?.putString(key, value)

                resultJO.addProperty(key, value)
            }

        } catch (e: Exception) {
        }

        extras?.putString("extra_result_data", resultJO.toString())
    }

    /**
     * Splits on & and then on =, keeping only the first two parts of each pair. "a" without = is
     * dropped, "a=b=c" stores a as b, a repeated key keeps its last value, and nothing is
     * URL-decoded.
     */
    private fun parseQuery(query: String): Map<String, String> {
        val pairs = query.split("&".toRegex()).toTypedArray()
        val map = HashMap<String, String>()
        for (pair in pairs) {
            try {
                val keyValue = pair.split("=".toRegex()).toTypedArray()
                if (keyValue.size > 1) {
                    map[keyValue[0]] = keyValue[1]
                }
            } catch (e: Exception) {

            }

        }
        return map
    }


    private fun verifyPayment() {
        canResume = false
        val extra = extras ?: Bundle()
        PaymentProxy.createQueryTask(extra, null, { response -> onVerifyResult(response) }, { error -> onVerifyError(error) })
    }

    private fun onVerifyResult(response: VerifyResponse?) {
        var result = "failed"
        // Code 1 means the query itself worked. Account info is updated even when the payment is
        // pending or failed, and the status then picks success, pending or failed.
        if (response != null && response.code == 1) {
            AnalyticsManager.updateAccountInfo(response.accountInfo)

            if (TextUtils.equals(response.status, "TXN_SUCCESS")) {
                result = "success"
                finishPayment("success", "success", response.orderDetail)
            } else if (TextUtils.equals(response.status, "PENDING")) {
                result = "pending"
                finishPayment("pending", "pending", response.orderDetail)
            } else {
                finishPayment("failed", "exception", response.orderDetail)
            }
        } else {
            // Without code 1 the result is always failed, and order detail is passed on only when
            // a response exists.
            if (response != null) {
                finishPayment("failed", "exception", response.orderDetail)
            } else {
                finishPayment("failed", "exception", null)
            }
        }
        // This runs after finishPayment has handed off to the result screens. The stored order is
        // cleared for every outcome, pending included.
        extras?.putString("from", "paymentVerify")
        PaymentAnalytics.logOtherPaymentPurchaseVerify(result, null, null, extras ?: Bundle())
        RestoreStore.instance.clearOrder(extras  ?: Bundle())
    }

    private fun onVerifyError(e: Throwable?) {
        extras?.putString("from", "paymentVerify")
        PaymentAnalytics.logOtherPaymentPurchaseVerify("failed", "verify failed", if (e == null) "" else e.message, extras ?: Bundle())
        finishPayment("failed", "exception", null)
        RestoreStore.instance.clearOrder(extras ?: Bundle())
    }

    /**
     * Callback for PaymentResultScreens that queries the same order again using the current
     * extras.
     */
    private fun resumeVerify() {
        verifyPayment()
    }

    private fun launchPaymentIntent(intent: Intent) {
        try {
            // launch_type is recorded and logged before the launch, so the log shows the attempted
            // mode even if starting fails.
            if (startType == 1) {
                extras?.putString("launch_type", "startActivity")
            } else {
                extras?.putString("launch_type", "startActivityForResult")
            }
            PaymentAnalytics.logPaymentIntentLaunch(extras)
            if (startType == 1) {
                startActivity(intent)
            } else {
                startActivityForResult(intent, 11)
            }
        } catch (e: Exception) {
            // A failed start is logged and reported as failed through the result screens, without
            // querying the order.
            e.printStackTrace()
            extras?.putString("from", "startPay")
            PaymentAnalytics.logOtherPaymentPurchaseVerify("failed", "Launch APP Error", e.message, extras ?: Bundle())
            finishPayment("failed", "exception", null)
        }

    }

    /**
     * Writes the outcome into extras, tracks it and hides the progress view, then lets screens
     * decide what to show instead of finishing the activity.
     */
    fun finishPayment(result: String, msg: String, orderDetail: OrderDetail?) {
        extras?.putString("extra_result", result)
        extras?.putString("extra_msg", msg)
        AnalyticsManager.trackPayment(extras)

        binding?.progressContent?.root?.visibility = View.GONE

        screens.show(result, orderDetail)
    }
}

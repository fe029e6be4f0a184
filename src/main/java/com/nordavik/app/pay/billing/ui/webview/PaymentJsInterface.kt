/*
 * Exposed to page JavaScript by PaymentWebFragment and forwards its two calls to the fragment's
 * current listener, doing nothing while none is attached.
 */
package com.nordavik.app.pay.billing.ui.webview

import android.webkit.JavascriptInterface

internal class PaymentJsInterface(private val fragment: PaymentWebFragment) {
    @JavascriptInterface
    fun handlePaymentResult(success: Boolean) {
        if (fragment.listener != null) {
            fragment.listener!!.onPaymentResult(success)
        }
    }

    @JavascriptInterface
    fun finishPayment() {
        if (fragment.listener != null) {
            fragment.listener!!.onPaymentCancelled()
        }
    }
}

/*
 * Takes a payment on an in-app web page: startPayment checks the SKU, runs the user-info dialog
 * first when hasUserInfoUrl() is true, then builds the payment bundle and starts
 * WebViewChannelActivity with it. It does no app lookup and uses no backup channel.
 */
package app.pay.googlepay

import android.content.Context
import app.pay.flow.BillingFlowCallbacks
import app.pay.flow.Dismissible
import com.nordavik.app.pay.billing.model.SkuItem
import com.nordavik.app.pay.billing.ui.webview.WebViewChannelActivity

internal class WebViewChannel(context: Context, proxyCallback: BillingFlowCallbacks) :
    PaymentProxy(context, proxyCallback) {
    override fun startPayment(
        context: Context,
        skuItem: SkuItem,
        dismissible: Dismissible?
    ) {
        if (!isValidSku(skuItem)) {
            reportFailure(skuItem, "invalid skuItem", null)
            return
        }
        // If the dialog fails, onFailure does nothing, so the flow ends with no failure report.
        if (hasUserInfoUrl()) {
            showPaymentDialog(
                skuItem,
                null,
                object : PaymentCallback {
                    override fun onSuccess() {
                        openWebView(skuItem)
                    }

                    override fun onFailure(reason: String?) {
                    }
                })
            return
        }
        openWebView(skuItem)
    }

    override fun reset() {
        super.reset()
    }

    override fun release() {
    }

    override fun copy(): PaymentProxy {
        // Captured before apply, because inside apply `this` is the new WebViewChannel.
        var webViewChannel = this
        return WebViewChannel(context, callback).apply {
            setChannel(webViewChannel.channelInfo)
            bundle.putAll(webViewChannel.bundle)
            fragmentManager = webViewChannel.fragmentManager
        }
    }

    private fun openWebView(skuItem: SkuItem) {
        // The package is null because no external app is involved.
        val bundle = buildPaymentBundle(skuItem, null)
        WebViewChannelActivity.start(context, bundle)
    }

    override val channelType: String
        get() = "WEBVIEW"
}

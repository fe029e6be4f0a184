/*
 * Sends a purchase's SKU and token to the backend through PaymentRepository.verifyIab and hands
 * the response to an optional callback. The callback gets the response on success and null for
 * empty input or any error, so callers treat null as failure. isPurchaseSuccess decides whether a
 * response counts as a valid purchase.
 */
package app.billing2

import android.text.TextUtils

import app.callback.ValueCallback

import model.IabVerifyResponse as VerifyResponse

import app.payment2.ErrorConsumer
import app.payment2.PaymentRepository
import app.payment2.RequestParams
import app.payment2.RxUtils

import io.reactivex.disposables.Disposable as Cancellable

import app.state.VerifyState

object PurchaseVerifier {
    private fun <D> invokeCallback(callback: ValueCallback<D?>?, data: D?) {
        callback?.accept(data)
    }

    @JvmStatic
    fun verifyPurchase(
        sku: String,
        purchaseToken: String,
        skuType: String,
        sourceType: String?,
        sid: String?,
        callback: ValueCallback<VerifyResponse?>?
    ): Cancellable? {
        // Empty input calls back at once, synchronously, with null and returns null, so no request
        // is made and there's nothing to dispose.
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(purchaseToken)) {
            invokeCallback(callback, null)
            return null
        }

        val requestParams = RequestParams.create()
            .put("sku", sku)
            .put("purchaseToken", purchaseToken)
            .put("type", skuType)
            .put("source_type", sourceType)
            .put("sid", sid)

        // The returned Disposable lets a caller cancel the request; BillingManager2 ignores it.
        return RxUtils.subscribeObservableDirect(
            PaymentRepository.verifyIab(requestParams),
            { response: VerifyResponse -> onVerifyResponse(callback, response) },
            object : ErrorConsumer() {
                override fun accept(throwable: Throwable) {
                    // The base ErrorConsumer handling runs first, then the callback receives null.
                    super.accept(throwable)
                    invokeCallback(callback, null)
                }
            }
        )
    }

    private fun onVerifyResponse(callback: ValueCallback<VerifyResponse?>?, response: VerifyResponse) {
        invokeCallback(callback, response)
    }

    @JvmStatic
    fun isPurchaseSuccess(response: VerifyResponse?): Boolean {
        // For example, code 1 with state invalid gives false, as does any code other than 1.
        return response != null && response.code == 1 && response.state != VerifyState.invalid()
    }
}

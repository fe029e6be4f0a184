/*
 * Hooks that channels call back into BillingFlow: reading the current SkuItem, launching a
 * fallback channel and reporting errors.
 */
package app.pay.flow

import app.pay.googlepay.PaymentProxy
import com.nordavik.app.pay.billing.model.SkuItem
import model.BillingChannel

interface BillingFlowCallbacks {

    fun getSkuItem(): SkuItem?

    /**
     * 不展示支付弹窗，改走备用支付渠道
     */
    fun startFallbackChannel(channel: PaymentProxy, skuItem: SkuItem, paymentChannel: BillingChannel, dismissible: Dismissible?, launchSource: String): Boolean

    /**
     * 错误上报
     */
    fun reportError(skuItem: SkuItem?, msg: String?, tip: String?)
}

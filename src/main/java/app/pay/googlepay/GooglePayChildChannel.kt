/*
 * Acts as a secondary GOOGLEPAY proxy with no billing connection of its own. It copies the
 * parent's bundle when built and forwards payment start and loading dismissal to the
 * GooglePayChannel it came from. reset() drops that link, after which startPayment reports a
 * failure.
 */
package app.pay.googlepay

import android.content.Context
import app.pay.flow.BillingFlowCallbacks
import app.pay.flow.Dismissible
import com.nordavik.app.pay.billing.model.SkuItem

class GooglePayChildChannel(context: Context, proxyCallback: BillingFlowCallbacks, googlePayChannel: GooglePayChannel) : PaymentProxy(context, proxyCallback) {

	private var baseChannel: GooglePayChannel? = googlePayChannel

	override val channelType: String
		get() = "GOOGLEPAY"

	init {
        bundle.putAll(googlePayChannel.bundle)
	}

	override fun startPayment(context: Context, skuItem: SkuItem, dismissible: Dismissible?) {
		baseChannel?.startPayment(context, skuItem, dismissible) ?: reportFailure(skuItem, "base channel null", null)
	}

	override fun dismissLoading() {
		baseChannel?.dismissLoading()
	}

	override fun release() {

	}

	override fun hasUserInfoUrl(): Boolean = false

	override fun reset() {
		super.reset()
		baseChannel = null
	}

	override fun copy(): PaymentProxy {
		// Copies share the same parent channel.
		return GooglePayChildChannel(context, callback, baseChannel!!)
	}

}

package app.presenter

import androidx.fragment.app.FragmentActivity
import app.account.UserSession
import app.billing.SkuType
import app.iab.IabType
import app.pay.flow.BillingFlow
import app.pay.flow.BillingListener
import com.android.billingclient.api.Purchase
import com.nordavik.app.pay.billing.model.SkuItem
import model.IabVerifyResponse

/**
 * Drives the coin store like VipPresenter drives the VIP screen: the coin packs come from the SKU
 * cache (placement 2) through the billing flow's Google Play channel, and buying one goes through
 * the flow. onDestroy releases the flow.
 */
class CoinStorePresenterImpl(
    activity: FragmentActivity,
    private val view: CoinStoreView<SkuItem>
) : CoinStorePresenter, BillingListener {

    private val billing: BillingFlow = BillingFlow.newBuilder()
        .setContext(activity)
        .setListener(this)
        .setChannelEnabled(!UserSession.isVip())
        .setFragmentManager(activity.supportFragmentManager)
        .build()

    override fun start() {
        view.onLoadingStarted()
        view.bindViews()
        billing.resumeChannels()
    }

    override fun buySku(sku: SkuItem) {
        billing.startFlow(sku)
    }

    override fun onDestroy() {
        billing.release()
    }

    override fun onSkuDetailsLoaded(skuMap: Map<Int, List<SkuItem>>) {
        // Only the coin packs are shown; a missing entry leaves the list as it is.
        skuMap[IabType.COINS_STORE.code()]?.let { view.showSkus(it) }
    }

    /**
     * A verified purchase changed the balance on the server, so the account is asked for again.
     */
    override fun onPurchaseResult(ownerType: IabVerifyResponse?, isVirtual: Boolean, skuType: SkuType, purchase: Purchase) {
        UserSession.refresh()
    }
}

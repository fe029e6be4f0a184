package app.presenter

import com.nordavik.app.pay.billing.model.SkuItem

/**
 * What the coin store asks of its presenter: load the coin packs, buy one, and let go.
 */
interface CoinStorePresenter {
    fun start()

    fun buySku(sku: SkuItem)

    fun onDestroy()
}

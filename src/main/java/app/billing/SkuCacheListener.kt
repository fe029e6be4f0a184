/*
 * Receives SkuCacheManager's sku map after changes and after purchase-event loads.
 */
package app.billing

import com.nordavik.app.pay.billing.model.SkuItem

interface SkuCacheListener {
    fun onSkuItemsChanged(cacheResult: MutableMap<Int, MutableMap<String, SkuItem>>)
    fun onPurchaseEventLoaded()
}

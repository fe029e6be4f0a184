/*
 * Receives SKU details grouped by an Int key, and each purchase outcome with its verify response.
 */
package app.pay.flow

import com.android.billingclient.api.Purchase
import com.nordavik.app.pay.billing.model.SkuItem
import app.billing.SkuType
import model.IabVerifyResponse as OwnerType

interface BillingListener {

    fun onSkuDetailsLoaded(skuMap: Map<Int, @JvmSuppressWildcards List<SkuItem>>)

    fun onPurchaseResult(ownerType: OwnerType?, isVirtual: Boolean, skuType: SkuType, purchase: Purchase)
}

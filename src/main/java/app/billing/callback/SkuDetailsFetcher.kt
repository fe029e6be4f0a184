/*
 * Declares a callback-based request for SKU details mapped by string keys.
 */
package app.billing.callback

import app.billing.result.BillingResult
import com.android.billingclient.api.SkuDetails

interface SkuDetailsFetcher {

    fun request(callback: BillingResult<Map<String, SkuDetails>?>?)
}

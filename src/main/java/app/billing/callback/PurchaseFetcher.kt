/*
 * Declares a callback-based request for purchases mapped by string keys.
 */
package app.billing.callback

import app.billing.result.BillingResult
import com.android.billingclient.api.Purchase

interface PurchaseFetcher {

    fun request(callback: BillingResult<Map<String, Purchase>?>?)
}

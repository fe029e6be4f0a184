/*
 * Single-method interface, usable as a lambda, requesting purchase history records mapped by
 * string.
 */
package app.billing.callback

import app.billing.result.BillingResult
import com.android.billingclient.api.PurchaseHistoryRecord

fun interface PurchaseHistoryFetcher {

    fun request(callback: BillingResult<Map<String, PurchaseHistoryRecord>?>?)
}

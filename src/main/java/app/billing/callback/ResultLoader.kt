/*
 * A request that delivers any result type and can be cancelled.
 */
package app.billing.callback

import app.billing.result.BillingResult

interface ResultLoader {
    fun request(callback: BillingResult<*>?)
    fun cancel()
}

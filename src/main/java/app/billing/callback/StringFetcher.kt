/*
 * Declares a callback-based request that delivers one nullable string result.
 */
package app.billing.callback

import app.billing.result.BillingResult

interface StringFetcher {

    fun request(callback: BillingResult<String?>?)
}

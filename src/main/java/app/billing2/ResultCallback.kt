/*
 * Declares a single callback receiving a possibly null billing result.
 */
package app.billing2

import app.billing.result.BillingResult

interface ResultCallback {
    fun onResult(result: BillingResult<*>?)
}

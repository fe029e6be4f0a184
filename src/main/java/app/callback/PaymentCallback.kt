/*
 * Callback with a result, which may be null, or a cancel notification.
 */
package app.callback

import model.AccountInfo

interface PaymentCallback {
    fun onResult(paybackInfo: AccountInfo?)
    fun onCancel()
}

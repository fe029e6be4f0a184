package app.callback

/**
 * Registered with PayIntermediary.addBillingListener; hears when the payment server's sku list
 * has been loaded.
 */
interface BillingListener {
    fun onPurchaseEvent() {}
}

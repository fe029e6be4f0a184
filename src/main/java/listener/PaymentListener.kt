package listener

/**
 * What a payment page reports through its JavaScript bridge: the payment's outcome, or that the
 * user left it.
 */
interface PaymentListener {
    fun onPaymentResult(success: Boolean)

    fun onPaymentCancelled()
}

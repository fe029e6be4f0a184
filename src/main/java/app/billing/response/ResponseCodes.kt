package app.billing.response

/**
 * Codes of the payment server's answers.
 */
object ResponseCodes {
    @JvmStatic
    fun ok(): Int = 1
}

package app.state

/**
 * The state a verified purchase comes back with (IabVerifyResponse.state): unreported (1) the
 * first time the server sees it, invalid (3) when the store rejects it.
 */
object VerifyState {
    @JvmStatic
    fun unreported(): Int = 1

    @JvmStatic
    fun invalid(): Int = 3
}

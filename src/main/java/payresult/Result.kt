package payresult

/**
 * A yes/no answer with a message saying why.
 */
class Result<T>(private val success: Boolean, private val message: T) {
    fun isSuccess(): Boolean = success

    fun message(): T = message
}

/*
 * Declares a handler with a suspending process step and a plain onEvent step, both taking untyped
 * data.
 */
package coroutine

interface AsyncHandler {
    suspend fun process(data: Any)

    fun onEvent(data: Any)
}

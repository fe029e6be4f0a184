/*
 * Swallows every Throwable passed to accept, and subclasses may override it.
 */
package app.payment2

import io.reactivex.functions.Consumer

open class ErrorConsumer : Consumer<Throwable> {
  @Throws(Exception::class)
  override fun accept(throwable: Throwable) {
    // Errors are ignored.
  }
}

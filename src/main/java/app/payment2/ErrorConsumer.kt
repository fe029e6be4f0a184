package app.payment2

import ka.d_2

/**
 * Accepts every throwable and does nothing, so subscribers given this swallow errors.
 */
open class ErrorConsumer : d_2<Throwable> {
  @Throws(Exception::class)
  override fun accept(throwable: Throwable) {
    // Errors are ignored.
  }
}

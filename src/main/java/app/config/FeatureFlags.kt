/*
 * Holds a process-wide flag that starts off and can only be switched on.
 */
package app.config

object FeatureFlags {
  private var enabled = false
  private val TAG: String? = FeatureFlags::class.java.canonicalName

  @JvmStatic
  fun enable() {
    enabled = true
  }
}

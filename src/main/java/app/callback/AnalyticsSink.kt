/*
 * Declares the contract for an analytics backend: a logger, a provider, an enabled flag, event
 * logging, reset and remote value lookup.
 */
package app.callback

import app.proto.AnalyticsLogger
import app.proto.AnalyticsProvider
import io.reactivex.Single

interface AnalyticsSink {
    val logger: AnalyticsLogger?

    val provider: AnalyticsProvider

    val isEnabled: Boolean

    fun logEvent(eventName: String, params: Map<String, Any?>? = null)

    fun logEventImmediately(eventName: String, params: Map<String, Any?>)

    fun reset()

    fun getRemoteValue(key: String): Single<String>
}

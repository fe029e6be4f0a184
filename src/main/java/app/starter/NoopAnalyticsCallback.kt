/*
 * Implements AnalyticsSink as a disabled sink: the logging and reset calls do nothing, the logger
 * is null, and getRemoteValue simply echoes its argument back. Each instance creates its own
 * AnalyticsProvider.
 */
package app.starter

import app.callback.AnalyticsSink
import app.proto.AnalyticsLogger
import app.proto.AnalyticsProvider
import io.reactivex.Single

/**
 * Analytics回调
 *
 */
class NoopAnalyticsCallback : AnalyticsSink {
    override val isEnabled: Boolean = false
    override val provider: AnalyticsProvider = AnalyticsProvider()
    override fun reset() {}
    override val logger: AnalyticsLogger? = null
    override fun logEvent(event: String, map: Map<String, Any?>?) {}
    override fun logEventImmediately(event: String, eventParameter: Map<String, Any?>) {}
    override fun getRemoteValue(ccApi: String): Single<String> = Single.just(ccApi)
}

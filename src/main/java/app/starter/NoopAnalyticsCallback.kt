package app.starter

import app.callback.AnalyticsSink
import app.event.EventLogger
import app.event.EventProvider
import app.reactive.RxSingle

/**
 * Analytics回调
 *
 */
class NoopAnalyticsCallback : AnalyticsSink {
    /**
     * Reports disabled. Every logging method below discards its input.
     */
    override fun isEnabled(): Boolean = false
    override fun getProvider(): EventProvider = EventProvider()
    override fun reset() {}
    override fun getLogger(): EventLogger? = null
    override fun logEvent(event: String, map: Map<String, Any>?) {}
    override fun logEventImmediately(event: String, eventParameter: Map<String, Any>) {}
    /**
     * No remote lookup: the single emits the requested key itself as its value.
     */
    override fun getRemoteValue(ccApi: String): RxSingle<String> = RxSingle.just(ccApi)
}

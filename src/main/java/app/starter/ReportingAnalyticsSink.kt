package app.starter

import app.callback.AnalyticsSink
import app.config.AppConfig
import app.proto.AnalyticsLogger
import app.proto.AnalyticsProvider
import app.reporting.AnalyticsClient
import io.reactivex.Single

/**
 * The sink AppStarter gives AnalyticsManager: every event logged through it (the payment events)
 * goes to AnalyticsClient like the app's own events, so the event config filters it and logcat
 * shows it.
 */
class ReportingAnalyticsSink : AnalyticsSink {
    /**
     * No payment-app detection target is configured, so the intent channel's detection reports
     * it missing.
     */
    override val logger: AnalyticsLogger? = null

    override val provider: AnalyticsProvider = AnalyticsProvider("AnalyticsClient")

    override val isEnabled: Boolean = true

    override fun logEvent(eventName: String, params: Map<String, Any?>?) {
        AnalyticsClient.getInstance().logEvent(eventName, params ?: emptyMap<String, Any?>())
    }

    /**
     * AnalyticsClient writes every event at once, so this is the same as logEvent.
     */
    override fun logEventImmediately(eventName: String, params: Map<String, Any?>) {
        AnalyticsClient.getInstance().logEvent(eventName, params)
    }

    override fun reset() {
        AnalyticsClient.getInstance().clearUserProperties()
    }

    /**
     * The value stored under key in the app config, or "" when none is.
     */
    override fun getRemoteValue(key: String): Single<String> =
        Single.fromCallable { AppConfig.getInstance().getString(key) ?: "" }
}

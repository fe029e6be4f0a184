package app.proto

/**
 * Names the backend an analytics sink reports to.
 */
class AnalyticsProvider(val name: String = "none")

package app.proto

/**
 * What an analytics sink was told about the payment app the intent channel should detect: the
 * target to launch and the extra data to launch it with. A sink without one answers null.
 */
class AnalyticsLogger {
    var resolveInfo: ResolveInfo? = null

    class ResolveInfo {
        var launchTarget: String? = null
        var launchExtra: String? = null
    }
}

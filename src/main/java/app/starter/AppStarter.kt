package app.starter

import android.app.Application
import app.analytics.AnalyticsManager
import app.billing2.BillingManager2
import app.pay.googlepay.RestoreStore
import app.callback.ChannelInfo
import app.display.CameraDisplay

object AppStarter {

    fun start(context: Application) {
        // 初始化Analytics
        val channel = CameraDisplay.resolveChannel(context)
        val channelInfo = ChannelInfo(
            channel,
            "B1",
            "com.nordavik.app",
            5,
            "1.0.4218"
        )
        // The sink passed here sends every logged event on to AnalyticsClient.
        AnalyticsManager.instance.initialize(
            context,
            ReportingAnalyticsSink(),
            channelInfo
        )
        // Owned purchases are restored (verified, consumed, reported) once per process.
        BillingManager2.getInstance()
        // Orders an earlier session left pending are confirmed again at the first screen.
        RestoreStore.instance
    }
}

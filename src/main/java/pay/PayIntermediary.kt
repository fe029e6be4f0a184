package pay

import android.content.Context
import app.ads.AppContextHolder
import app.analytics.AnalyticsManager
import app.callback.ChannelInfo

/**
 * What the pay side needs of the app: its context (kept by AppContextHolder from the first line
 * of CameraApp.onCreate) and the channel AnalyticsManager was initialised with.
 */
object PayIntermediary {

    @JvmStatic
    fun getContext(): Context = AppContextHolder.get()

    @JvmStatic
    val channelInfo: ChannelInfo
        get() = AnalyticsManager.getChannelInfo()!!
}

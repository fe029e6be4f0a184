// Stand-in for Xiaomi's GetApps install-referrer client (com.miui.referrer, not served), which the
// AppsFlyer SDK calls at start: this device has no GetApps store, so a connection reports the
// feature as not supported and no referrer is ever handed out.
package com.miui.referrer.api

import android.content.Context

interface GetAppsReferrerStateListener {
    fun onGetAppsReferrerSetupFinished(responseCode: Int)

    fun onGetAppsServiceDisconnected()
}

class GetAppsReferrerDetails(
    val installReferrer: String,
    val installVersion: String,
    val installBeginTimestampSeconds: Long,
    val installBeginTimestampServerSeconds: Long,
    val referrerClickTimestampSeconds: Long,
    val referrerClickTimestampServerSeconds: Long
)

abstract class GetAppsReferrerClient {
    abstract fun isReady(): Boolean

    abstract fun startConnection(listener: GetAppsReferrerStateListener)

    abstract fun endConnection()

    abstract fun getInstallReferrer(): GetAppsReferrerDetails

    class Builder(private val context: Context) {
        fun build(): GetAppsReferrerClient = NoStoreClient()
    }

    private class NoStoreClient : GetAppsReferrerClient() {
        override fun isReady() = false

        override fun startConnection(listener: GetAppsReferrerStateListener) =
            listener.onGetAppsReferrerSetupFinished(FEATURE_NOT_SUPPORTED)

        override fun endConnection() {}

        override fun getInstallReferrer(): GetAppsReferrerDetails =
            throw IllegalStateException("GetApps store not installed")
    }

    companion object {
        const val FEATURE_NOT_SUPPORTED = 2

        fun newBuilder(context: Context) = Builder(context)
    }
}

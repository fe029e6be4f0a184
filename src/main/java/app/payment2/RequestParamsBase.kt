/*
 * Base for building protobuf request bodies: subclasses implement buildBody for an operation name
 * and a parameter object, and can use the open helpers that copy app identity and device details
 * into ChannelInfo and AppInfo messages. Each helper creates a fresh message on every call from
 * the shared caches and BillingSettings, so a change in those sources shows up in the next body
 * built.
 */
package app.payment2

import app.analytics.AnalyticsManager
import info.cache.AppInfoCache
import info.cache.DeviceInfoCache
import model.AppInfo
import model.ChannelInfo
import model.RequestClient
import billing.BillingSettings
import com.google.protobuf.nano.MessageNano

abstract class RequestParamsBase<P> {
    /**
     * The request body of the payment operation op, built from pd.
     */
    abstract fun buildBody(op: String?, pd: P?): MessageNano

    /**
     * Fills ChannelInfo from AppInfoCache and the stored ad attribution settings; a missing ad
     * setting becomes an empty string, and type is set to 1 on every call.
     */
    open fun buildChannelInfo(): ChannelInfo {
        val appInfo = AppInfoCache.instance
        val channelInfo = ChannelInfo()
        channelInfo.channel = appInfo.channel
        channelInfo.pkgName = appInfo.pkgName
        channelInfo.signatureMd5 = appInfo.getSignatureMd5(true)
        channelInfo.versionName = appInfo.versionName
        channelInfo.versionCode = appInfo.versionCode
        channelInfo.fileMd5 = appInfo.fileMd5
        channelInfo.userGroupId = appInfo.userGroupId
        channelInfo.adNetwork = BillingSettings.getInstance().getString("ad_channel_net_work", "")
        channelInfo.adCampaign = BillingSettings.getInstance().getString("ad_channel_campaign", "")
        channelInfo.adGroup = BillingSettings.getInstance().getString("ad_channel_ad_group", "")
        channelInfo.type = 1
        return channelInfo
    }

    /**
     * Copies device fields from DeviceInfoCache; platform is fixed to android, and a missing
     * stored advertising id becomes an empty string.
     */
    open fun buildAppInfo(): AppInfo {
        val deviceInfo = DeviceInfoCache.getInstance()
        val appInfo = AppInfo()
        appInfo.platform = "android"
        appInfo.androidId = deviceInfo.getAndroidId(true)
        appInfo.country = deviceInfo.deviceCountry
        appInfo.networkCountry = deviceInfo.networkCountryIso
        appInfo.configLanguage = deviceInfo.configLanguage
        appInfo.model = deviceInfo.model
        appInfo.product = deviceInfo.product
        appInfo.fingerprint = deviceInfo.fingerprint
        appInfo.language = deviceInfo.language
        appInfo.sdkInt = deviceInfo.sdkInt
        appInfo.extra = deviceInfo.extra
        appInfo.timezoneId = deviceInfo.timezoneId
        appInfo.rawOffset = deviceInfo.rawOffset
        appInfo.currency = deviceInfo.currency
        appInfo.densityDpi = deviceInfo.densityDpi
        appInfo.manufacturer = deviceInfo.manufacturer
        appInfo.widthPixels = deviceInfo.widthPixels
        appInfo.adId = BillingSettings.getInstance().getString("android_adid", "")
        return appInfo
    }

    /**
     * Read from the payment intermediary on each access rather than stored, so subclasses see the
     * current client unless they override it.
     */
    open val requestClient: RequestClient
        get() = AnalyticsManager.paymentIntermediary.requestClient
}

/*
 * Collects device, locale, network, display and billing-currency facts into one DeviceInfo, built
 * lazily on first read and held for the instance's lifetime. All getters and toJson go through
 * loadCachedInfo, which builds under the instance lock. refresh builds a new object outside the
 * lock and only swaps the reference under it. Building refuses to run on the main thread, so the
 * first read and every refresh must come from a background thread. getAndroidId may later write a
 * re-read id into the cached object.
 */
package info.cache

import android.content.Context
import android.os.Build
import android.os.Looper
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.DisplayMetrics
import java.util.Calendar
import java.util.Locale
import org.json.JSONObject
import billing.BillingSettings
import pay.PayIntermediary
import utils.DeviceUtils

class DeviceInfoCache private constructor() {
    private val TAG = "DeviceInfoCache"
    /**
     * Null until the first read or refresh; after that, only refresh replaces it.
     */
    private var cachedInfo: DeviceInfoCache.DeviceInfo? = null

    /**
     * Most string fields pass through nonEmpty and so hold "" rather than null. The Build-derived
     * fields and currency are stored exactly as read.
     */
    private inner class DeviceInfo {
        internal var androidId: String? = null
        internal var configLanguage: String? = null
        internal var deviceCountry: String? = null
        internal var fingerprint: String? = null
        internal var extra: String? = null
        internal var language: String? = null
        internal var macAddress: String? = null
        internal var model: String? = null
        internal var networkOperatorName: String? = null
        internal var networkCountryIso: String? = null
        internal var deviceFlag: Int = 0
        internal var release: String? = null
        internal var product: String? = null
        internal var sdkInt: Int = 0
        internal var manufacturer: String? = null
        internal var timezoneId: String? = null
        internal var rawOffset: Int = 0
        internal var currency: String? = null
        internal var heightPixels: Int = 0
        internal var widthPixels: Int = 0
        internal var densityDpi: Int = 0
    }

    companion object {
        /**
         * Kotlin's lazy synchronizes initialization by default, so threads asking at the same time
         * all get one shared instance.
         */
        private val instanceLazy: Lazy<DeviceInfoCache> = lazy { DeviceInfoCache() }

        private fun loadInstance(): DeviceInfoCache {
            return instanceLazy.value
        }

        @JvmStatic
        fun getInstance(): DeviceInfoCache {
            return loadInstance()
        }
    }

    /**
     * Maps null or "" to "" and returns anything else unchanged, so despite the nullable return
     * type the result is never null.
     */
    private fun nonEmpty(s: String?): String? {
        return if (TextUtils.isEmpty(s)) "" else s
    }

    /**
     * The build runs inside this lock, so threads reading any getter meanwhile wait for the whole
     * build, including the telephony and preference reads. Once cachedInfo is set, this is only a
     * null check.
     */
    @Synchronized
    private fun loadCachedInfo(): DeviceInfoCache.DeviceInfo {
        if (cachedInfo == null) {
            cachedInfo = buildCachedInfo(PayIntermediary.getContext())
        }
        return cachedInfo!!
    }

    /**
     * Throws RuntimeException when called on the main looper's thread. On any other thread it
     * reads each source once and returns a new object without touching cachedInfo; storing it is
     * left to the caller.
     */
    private fun buildCachedInfo(context: Context): DeviceInfoCache.DeviceInfo {
        if (isMainThread) {
            throw RuntimeException("buildCachedInfo must be run on a non-ui thread")
        } else {
            val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val deviceInfo = DeviceInfo()
            val androidId = DeviceUtils.getAndroidIdNotNull(context)
            deviceInfo.androidId = nonEmpty(androidId)
            val language = DeviceUtils.getConfigLanguage(context)
            deviceInfo.configLanguage = nonEmpty(language)
            val operatorName = manager.networkOperatorName
            deviceInfo.networkOperatorName = nonEmpty(operatorName)
            val iso = manager.networkCountryIso
            deviceInfo.networkCountryIso = nonEmpty(iso)
            deviceInfo.deviceFlag = DeviceUtils.getDeviceFlag()
            val country = DeviceUtils.getDeviceCountry()
            deviceInfo.deviceCountry = nonEmpty(country)
            deviceInfo.fingerprint = Build.FINGERPRINT
            deviceInfo.extra = ""
            val locale = Locale.getDefault().language
            deviceInfo.language = nonEmpty(locale)
            val mac = DeviceUtils.getMACAddress("wlan0")
            deviceInfo.macAddress = nonEmpty(mac)
            deviceInfo.model = Build.MODEL
            deviceInfo.release = Build.VERSION.RELEASE
            deviceInfo.product = Build.PRODUCT
            deviceInfo.sdkInt = Build.VERSION.SDK_INT
            deviceInfo.manufacturer = Build.MANUFACTURER
            val timeZone = Calendar.getInstance().timeZone.id
            deviceInfo.timezoneId = nonEmpty(timeZone)
            // Standard offset from UTC in milliseconds, ignoring daylight saving; for example,
            // 3600000 for a zone one hour ahead.
            val offset = Calendar.getInstance().timeZone.rawOffset
            deviceInfo.rawOffset = offset
            val prefs = BillingSettings.getPreferences()
            // Read from the billing preferences under "gp_currency", with "" when the key is
            // missing.
            val currency = prefs.getString("gp_currency", "")
            deviceInfo.currency = currency
            // Captured once, so later display changes are not seen until refresh builds a new
            // object.
            val dm: DisplayMetrics = context.resources.displayMetrics
            deviceInfo.densityDpi = dm.densityDpi
            deviceInfo.heightPixels = dm.heightPixels
            deviceInfo.widthPixels = dm.widthPixels
            return deviceInfo
        }
    }

    private fun isEmpty(s: String?): Boolean {
        return TextUtils.isEmpty(s) || TextUtils.equals(s, "")
    }

    /**
     * Looper.myLooper() is null on threads without a looper, and such threads count as not main.
     */
    private val isMainThread: Boolean
        get() = Looper.myLooper() == Looper.getMainLooper()

    /**
     * When rebuild is true and the cached id is null or "", asks DeviceUtils again and writes the
     * result into the cached object. For example, a cached "" with rebuild false is returned as
     * "".
     */
    fun getAndroidId(rebuild: Boolean): String? {
        var androidId: String? = null
        val dinfo: DeviceInfoCache.DeviceInfo = loadCachedInfo()
        androidId = dinfo.androidId
        if (isEmpty(androidId) && rebuild) {
            val id = DeviceUtils.getAndroidIdNotNull(PayIntermediary.getContext())
            androidId = nonEmpty(id)
            val dInfo = loadCachedInfo()
            dInfo.androidId = androidId
        }
        val logMsg = "androidId = $androidId"
        return androidId
    }

    /**
     * This getter and those below trigger the build on first use, so they carry the main-thread
     * restriction until the cache exists.
     */
    val configLanguage: String?
        get() {
            val info = loadCachedInfo()
            return info.configLanguage
        }

    val densityDpi: Int
        get() {
            val info = loadCachedInfo()
            return info.densityDpi
        }

    val deviceCountry: String?
        get() {
            val info = loadCachedInfo()
            return info.deviceCountry
        }

    val fingerprint: String?
        get() {
            val info = loadCachedInfo()
            return info.fingerprint
        }

    val currency: String?
        get() {
            val info = loadCachedInfo()
            return info.currency
        }

    val extra: String?
        get() {
            val info = loadCachedInfo()
            return info.extra
        }

    val language: String?
        get() {
            val info = loadCachedInfo()
            return info.language
        }

    val model: String?
        get() {
            val info = loadCachedInfo()
            return info.model
        }

    val product: String?
        get() {
            val info = loadCachedInfo()
            return info.product
        }

    val networkCountryIso: String?
        get() {
            val info = loadCachedInfo()
            return info.networkCountryIso
        }

    val heightPixels: Int
        get() {
            val info = loadCachedInfo()
            return info.heightPixels
        }

    val widthPixels: Int
        get() {
            val info = loadCachedInfo()
            return info.widthPixels
        }

    val sdkInt: Int
        get() {
            val info = loadCachedInfo()
            return info.sdkInt
        }

    val timezoneId: String?
        get() {
            val info = loadCachedInfo()
            return info.timezoneId
        }

    val rawOffset: Int
        get() {
            val info = loadCachedInfo()
            return info.rawOffset
        }

    val manufacturer: String?
        get() {
            val info = loadCachedInfo()
            return info.manufacturer
        }

    // Rebuilds the cached device info and returns its string form.
    fun refresh(): String {
        // Built before taking the lock so that readers are not blocked during the build. Callers
        // that already hold the old object keep using it, and this call also throws on the main
        // thread.
        val dinfo = buildCachedInfo(PayIntermediary.getContext())
        synchronized(this) { cachedInfo = dinfo }
        return dinfo.toString()
    }

    /**
     * The cached device info as JSON, one entry a field under the field's name.
     */
    fun toJson(): JSONObject {
        // org.json drops any key whose value is null, so a null Build field or currency would be
        // missing from the result rather than stored as null.
        val info = loadCachedInfo()
        val json = JSONObject()
        json.put("androidId", info.androidId)
        json.put("configLanguage", info.configLanguage)
        json.put("deviceCountry", info.deviceCountry)
        json.put("fingerprint", info.fingerprint)
        json.put("extra", info.extra)
        json.put("language", info.language)
        json.put("macAddress", info.macAddress)
        json.put("model", info.model)
        json.put("networkOperatorName", info.networkOperatorName)
        json.put("networkCountryIso", info.networkCountryIso)
        json.put("deviceFlag", info.deviceFlag)
        json.put("release", info.release)
        json.put("product", info.product)
        json.put("sdkInt", info.sdkInt)
        json.put("manufacturer", info.manufacturer)
        json.put("timezoneId", info.timezoneId)
        json.put("rawOffset", info.rawOffset)
        json.put("currency", info.currency)
        json.put("heightPixels", info.heightPixels)
        json.put("widthPixels", info.widthPixels)
        json.put("densityDpi", info.densityDpi)
        return json
    }
}

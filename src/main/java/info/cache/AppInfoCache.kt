/*
 * Caches facts about the running app in one CachedInfo built on first read: channel fields from
 * PayIntermediary.channelInfo, the package's file and signature MD5, and the installer name. Every
 * public getter and toJson go through getCachedInfo, which builds the object under the instance
 * lock and keeps it until the stale flag is set. The single instance comes from a lazy value in
 * the companion. getSignatureMd5 can later write a recomputed signature into the cached object.
 */
package info.cache

import android.text.TextUtils
import org.json.JSONObject
import pay.PayIntermediary
import utils.DeviceUtils

class AppInfoCache private constructor() {
    private var cacheStale: Boolean = false
    /**
     * Null until the first getter call, then replaced whole; the only field changed in place
     * afterwards is signatureMd5, by getSignatureMd5.
     */
    private var cachedInfo: AppInfoCache.CachedInfo? = null

    /**
     * Plain holder filled once by buildCachedInfo; toJson writes its field names as JSON keys,
     * with MD5 capitalised as in toString.
     */
    private inner class CachedInfo {
        internal var channel: String? = null
        internal var fileMd5: String? = null
        internal var pkgName: String? = null
        internal var signatureMd5: String? = null
        internal var versionCode: Int = 0
        internal var versionName: String? = null
        internal var installerPackageName: String? = null
        internal var userGroupId: Int = 0
        internal var debug: Boolean = false

        override fun toString(): String {
            return "CachedInfo{" +
                    ", channel='" + this.channel + '\'' +
                    ", fileMD5='" + this.fileMd5 + '\'' +
                    ", pkgName='" + this.pkgName + '\'' +
                    ", signatureMD5='" + this.signatureMd5 + '\'' +
                    ", versionCode=" + this.versionCode +
                    ", versionName='" + this.versionName + '\'' +
                    ", installerPackageName=" + this.installerPackageName +
                    ", userGroupId=" + this.userGroupId +
                    ", debug=" + this.debug +
                    '}'.toString()
        }
    }

    companion object {
        val instance: AppInfoCache
            get() = loadInstance()

        private fun loadInstance(): AppInfoCache {
            return AppInfoCache.lazyInstance.value
        }

        /**
         * Kotlin's lazy synchronizes initialization by default, so concurrent first calls to
         * instance all receive the same object.
         */
        private val lazyInstance: Lazy<AppInfoCache> = lazy({ AppInfoCache() })
    }

    private fun nonNull(s: String?): String {
        return s ?: ""
    }

    /**
     * Synchronized so that two threads reading at once do not both build. A rebuild happens when
     * nothing is cached or cacheStale is true, and the flag is cleared straight after.
     */
    @Synchronized
    private fun getCachedInfo(): CachedInfo {
        if (this.cachedInfo == null || this.cacheStale) {
            this.cachedInfo = buildCachedInfo()
            this.cacheStale = false
        }
        return this.cachedInfo!!
    }

    /**
     * versionCode is taken from channelInfo.index. The installer is looked up for
     * channelInfo.pkgName while the file MD5 uses the context's own package name, so the two
     * lookups can refer to different packages if those names differ.
     */
    private fun buildCachedInfo(): CachedInfo {
        val ci = CachedInfo()
        val channelInfo = PayIntermediary.channelInfo
        ci.userGroupId = channelInfo.code
        ci.channel = channelInfo.channel
        ci.pkgName = channelInfo.pkgName
        ci.versionCode = channelInfo.index
        ci.versionName = channelInfo.versionName

        val pm = PayIntermediary.getContext().packageManager
        // If getPackageInfo throws, the trace is printed and fileMd5 stays null, but the signature
        // and installer fields below are still filled.
        try {
            val pi = pm.getPackageInfo(PayIntermediary.getContext().packageName, 0)
            ci.fileMd5 = nonNull(DeviceUtils.getFileMd5(pi))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        ci.signatureMd5 = nonNull(DeviceUtils.getSignatureMd5(PayIntermediary.getContext()))
        // nonNull turns a null installer name into "", so this field and signatureMd5 are never
        // null after a build.
        ci.installerPackageName = nonNull(pm.getInstallerPackageName(channelInfo.pkgName))
        ci.debug = false
        return ci
    }

    /**
     * True for both null and "".
     */
    private fun isEmpty(s: String?): Boolean {
        return TextUtils.isEmpty(s) || TextUtils.equals(s, "")
    }

    val channel: String?
        get() = getCachedInfo().channel

    val installerPackageName: String?
        get() = getCachedInfo().installerPackageName

    val pkgName: String?
        get() = getCachedInfo().pkgName

    /**
     * Null when the package lookup failed while building the info.
     */
    val fileMd5: String?
        get() = getCachedInfo().fileMd5

    /**
     * Recomputes only when the cached value is null or "" and rebuild is true, then stores the
     * result in the cached object so later calls skip the work. For example, a cached "" with
     * rebuild false is returned as "".
     */
    fun getSignatureMd5(rebuild: Boolean): String? {
        val cachedInfo = getCachedInfo()
        var md5 = cachedInfo.signatureMd5

        if (isEmpty(md5) && rebuild) {
            md5 = nonNull(DeviceUtils.getSignatureMd5(PayIntermediary.getContext()))
            getCachedInfo().signatureMd5 = md5
        }
        return md5
    }

    val userGroupId: Int
        get() {
            val cachedInfo = getCachedInfo()
            return cachedInfo.userGroupId
        }

    val versionCode: Int
        get() = getCachedInfo().versionCode

    val versionName: String?
        get() = getCachedInfo().versionName

    /**
     * The cached info as JSON, under the names toString() gives them, put into json or, when it is
     * null, into a new object.
     */
    fun toJson(json: JSONObject?): JSONObject {
        val info = getCachedInfo()
        // org.json drops a key when put is given null, so a null fileMd5 leaves fileMD5 out
        // instead of writing null. Keys already present in a passed-in json are overwritten.
        val result = json ?: JSONObject()
        result.put("channel", info.channel)
        result.put("fileMD5", info.fileMd5)
        result.put("pkgName", info.pkgName)
        result.put("signatureMD5", info.signatureMd5)
        result.put("versionCode", info.versionCode)
        result.put("versionName", info.versionName)
        result.put("installerPackageName", info.installerPackageName)
        result.put("userGroupId", info.userGroupId)
        result.put("debug", info.debug)
        return result
    }
}

/*
 * Caches one billing-channel response from PaymentRepository and refetches it only when the
 * request key differs from the last successful one, the stored response is not a success (code 1),
 * or ten minutes have passed. Each real fetch also detects installed payment apps on the io
 * scheduler and logs them. When that list differs from the stored one, it is saved and the
 * response is fetched again with the stored gp_currency key. After every success, failure or cache
 * hit, listeners and then the optional callback receive the cached response, which removeChannel
 * edits in place.
 */
package app.billing

import android.os.SystemClock
import android.text.TextUtils
import app.callback.BillingListener
import app.callback.PaymentAnalytics
import app.callback.ValueCallback
import app.analytics.AnalyticsManager
import app.payment2.PaymentRepository
import app.payment2.RxUtils
import billing.BillingSettings
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import model.BillingChannel
import model.BillingChannelInfo
import model.BillingResponse
import model.InstallInfo
import com.google.protobuf.nano.MessageNano
import java.util.HashSet
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class PaymentChannelManager private constructor() {

    /**
     * Holds only a response whose code was 1; failed fetches leave it untouched, so listeners keep
     * getting the previous good value or null.
     */
    private var response: BillingResponse? = null

    /**
     * Key of the last successful fetch, compared by shouldRequest; it is set only together with
     * response.
     */
    private var lastRequestKey: String? = null
    /**
     * elapsedRealtime of the last successful fetch; zero makes the age check in shouldRequest
     * measure from boot.
     */
    private var lastFetchTime: Long = 0

    private var disposable: Disposable? = null
    private var disposable2: Disposable? = null

    /**
     * Written on the io scheduler by applyInstallInfos and read by callers on other threads, hence
     * volatile.
     */
    @Volatile
    private var installInfos: Array<InstallInfo>? = null
    private var forceRefresh: Boolean = false
    private val listeners: MutableSet<ValueCallback<BillingResponse?>> = HashSet()

    init {
        AnalyticsManager.addBillingListener(object : BillingListener {})
    }

    /**
     * Cancels both pending requests; results that have not yet arrived are dropped and the cached
     * response stays as it was.
     */
    fun clear() {
        if (disposable != null) {
            disposable!!.dispose()
        }
        if (disposable2 != null) {
            disposable2!!.dispose()
        }
        this.disposable = null
        this.disposable2 = null
    }

    fun isForced():Boolean{
        return  forceRefresh
    }
    fun getInstallInfos():Array<InstallInfo>{
        return installInfos?: emptyArray()
    }
    fun getResponse():BillingResponse?{
        return response;
    }

    /**
     * Compares element by element with MessageNano equality; two nulls are equal, while one null
     * or a different length is not.
     */
    private fun isSameInstallInfos(infos: Array<InstallInfo>?): Boolean {
        if (installInfos == null && infos == null) return true
        try {
            if (installInfos == null || infos == null) return false
            if (installInfos!!.size != infos.size) return false
            for (i in infos.indices) {
                if (!MessageNano.messageNanoEquals(installInfos!![i], infos[i])) return false
            }
        } catch (e: Exception) {
            // An exception during comparison counts as equal, so applyInstallInfos keeps the old
            // list and does not refetch.
            return true
        }
        return true
    }

    /**
     * Either starts a channel request plus installed-app detection and returns the request's
     * Disposable, or, on a fresh cache hit, notifies at once and returns null.
     */
    fun fetch(key: String?, callback: ValueCallback<BillingResponse?>? = null): Disposable? {
        if (shouldRequest(key)) {
            if (disposable != null) disposable!!.dispose()
            disposable = RxUtils.subscribeObservableDirect(PaymentRepository.getPaymentChannels(), { result: BillingResponse ->
                val error: String?
                val status: String?
                if (result.code == 1) {
                    status = "success"
                    error = null
                    lastRequestKey = key
                    response = result
                    lastFetchTime = SystemClock.elapsedRealtime()
                } else {
                    status = "failed"
                    error = "invalid response"
                }
                PaymentAnalytics.logPaymentChannelLoadResult(status, error, result)
                // Listeners run before the caller's callback, and both get the cached value rather
                // than result.
                notifyListeners(response)
                callback?.accept(response)
            }, { throwable: Throwable ->
                PaymentAnalytics.logPaymentChannelLoadResult("failed", throwable.toString(), null)
                // On error the previous cached response, possibly null, is delivered so waiting
                // callers still complete.
                notifyListeners(response)
                callback?.accept(response)
            })
            // Detection runs alongside the channel request, and its result can start a second
            // fetch through applyInstallInfos.
            if (disposable2 != null) disposable2!!.dispose()
            disposable2 = PaymentRepository.detectInstalledApps()
                .subscribeOn(Schedulers.io())
                .map { arr: Array<InstallInfo> ->
                    var name: String? = null
                    val len = arr.size
                    // The event name depends only on the count: 0 logs nothing, and 1, 2, and 3 or
                    // more each get their own name.
                    if (len == 0) {
                        name = null
                    } else if (len == 1) {
                        name = "event_payment_apps_installed"
                    } else if (len == 2) {
                        name = "event_payment_apps_installed_2"
                    } else {
                        name = "event_payment_apps_installed_3"
                    }

                    if (!TextUtils.isEmpty(name)) {
                        val builder = StringBuilder()
                        for (installInfo in arr) {
                            builder.append(installInfo.packageName)
                            builder.append(",")
                        }
                        // Drops the trailing comma, so apps a, b and c log as "a,b,c".
                        if (builder.length > 0) {
                            builder.deleteCharAt(builder.length - 1)
                        }
                        PaymentAnalytics.logRawEvent(name!!, builder.toString())
                    }
                    arr
                }
                .observeOn(Schedulers.io())
                .subscribe({ infos: Array<InstallInfo> ->
                    this@PaymentChannelManager.applyInstallInfos(infos)
                }) { e: Throwable? -> e!!.printStackTrace() }
            return disposable
        }
        // On a cache hit no request is made, but listeners and callback still receive the stored
        // response.
        notifyListeners(response)
        callback?.accept(response)
        return null
    }

    /**
     * An unchanged list returns early, which ends the loop of fetch, detection, applyInstallInfos
     * and fetch again.
     */
    private fun applyInstallInfos(infos: Array<InstallInfo>){
        if(isSameInstallInfos(infos)) return
        installInfos=infos
        // With the time at zero, e.g. 3,600,000 ms since boot exceeds ten minutes, so a new
        // request is made even if the key matches.
        this@PaymentChannelManager.lastFetchTime = 0
        this@PaymentChannelManager.fetch(BillingSettings.getInstance().getString("gp_currency"), null)
    }

    // A successful response for the same key is reused for ten minutes.
    private fun shouldRequest(lastRequestKey: String?): Boolean {
        if (TextUtils.equals(lastRequestKey, this.lastRequestKey)) {
            val response = this.response
            if (response != null) {
                // Example: same key, code 1, fetched at 1,000,000 ms and now 1,400,000 ms gives
                // 400,000 < 600,000, so the cache is reused; at 1,600,000 ms it is refetched.
                return response.code != 1 || abs(SystemClock.elapsedRealtime() - this.lastFetchTime) >= TimeUnit.MINUTES.toMillis(10)
            }
        }
        return true
    }

    /**
     * Listeners run synchronously on the delivering thread while the lock on this is held.
     */
    private fun notifyListeners(value: BillingResponse?) {
        synchronized(this) {
            for (listener in listeners) {
                listener.accept(value)
            }
        }
    }
    /**
     * Clears channelInfo on each cached channel whose id matches; backup channels are only checked
     * under a primary channel that matched. Null info, an empty id or no cached channels do
     * nothing.
     */
    fun removeChannel(channelInfo: BillingChannelInfo?) {
        if (channelInfo == null) return
        if (TextUtils.isEmpty(channelInfo.id)) return
        if (response == null) return
        if (response!!.channels == null) return
        if (response!!.channels.isNotEmpty()) {
            for (channel in response!!.channels) {
                if (channel == null) {
                    continue
                }
                var backUpChannels: Array<BillingChannel>?
                if (channel.channelInfo != null &&
                    TextUtils.equals(channel.channelInfo.id, channelInfo.id)
                ) {
                    channel.channelInfo = null
                    backUpChannels = channel.backUpChannels
                    if (backUpChannels != null) {
                        for (backUpChannel in backUpChannels) {
                            if (backUpChannel == null) {
                                continue
                            }
                            if (backUpChannel.channelInfo != null &&
                                TextUtils.equals(backUpChannel.channelInfo.id, channelInfo.id)
                            ) {
                                backUpChannel.channelInfo = null
                            }
                        }
                    }
                }
            }
        }

    }

    fun setForceRefresh(force: Boolean) {
        forceRefresh = force
    }

    companion object {

        /**
         * One process-wide instance, created on first access by the thread-safe lazy delegate.
         */
        val instance: PaymentChannelManager by lazy { PaymentChannelManager() }
    }
}

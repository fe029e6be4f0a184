package app.analytics

import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.account.UserSession
import app.callback.AnalyticsSink
import app.callback.BillingListener
import app.callback.BundleListener
import app.callback.ChannelInfo
import model.AccountInfo
import pay.PayIntermediary
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Holds what the payment screens report through: the analytics sink, the channel the app was
 * built for and the parameters every payment event carries. It also hands payment results, as
 * bundles, to the screens registered for them. AppStarter initializes it from Application.onCreate.
 */
object AnalyticsManager {
    /**
     * Java callers reach the manager as AnalyticsManager.instance.
     */
    @JvmField
    val instance: AnalyticsManager = this

    @Volatile
    private var application: Application? = null

    @Volatile
    private var sink: AnalyticsSink? = null

    @Volatile
    private var channelInfo: ChannelInfo? = null

    @Volatile
    private var sessionStart = 0L

    @Volatile
    private var tag: String? = null

    private val listeners = CopyOnWriteArrayList<BundleListener>()
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun initialize(context: Application, analyticsSink: AnalyticsSink, channel: ChannelInfo) {
        application = context
        sink = analyticsSink
        channelInfo = channel
        sessionStart = System.currentTimeMillis()
    }

    fun getAnalyticsSink(): AnalyticsSink =
        sink ?: throw IllegalStateException("AnalyticsManager.initialize was not called")

    fun getApplication(): Application =
        application ?: throw IllegalStateException("AnalyticsManager.initialize was not called")

    fun getChannelInfo(): ChannelInfo? = channelInfo

    /**
     * When initialize ran, in milliseconds since the epoch; 0 before.
     */
    fun getSessionStart(): Long = sessionStart

    fun getUserId(): String = UserSession.getMeid()

    /**
     * The user's coin balance as the server last reported it.
     */
    fun getCoins(): Long = UserSession.info?.totalCount ?: 0L

    fun setTag(tag: String?) {
        this.tag = tag
    }

    /**
     * The parameters every payment event starts with: the build's channel and version, the user
     * and the tag of the billing flow in progress.
     */
    fun getCommonParams(): Map<String, Any?> {
        val params = LinkedHashMap<String, Any?>()
        channelInfo?.let {
            params["channel"] = it.channel
            params["channel_code"] = it.code.toString()
            params["package_name"] = it.pkgName
            params["version_code"] = it.index.toString()
            params["version_name"] = it.versionName
        }
        params["user_id"] = getUserId()
        tag?.let { if (it.isNotEmpty()) params["tag"] = it }
        return params
    }

    fun register(listener: BundleListener?) {
        if (listener != null) {
            listeners.addIfAbsent(listener)
        }
    }

    fun unregister(listener: BundleListener?) {
        if (listener != null) {
            listeners.remove(listener)
        }
    }

    /**
     * Hands a payment result (extra_result, extra_msg and the order's extras) to every registered
     * listener, on the main thread.
     */
    fun trackPayment(bundle: Bundle?) {
        mainHandler.post {
            for (listener in listeners) {
                listener.onBundle(bundle)
            }
        }
    }

    /**
     * A payment was verified: the account (VIP, coins) changed on the server, so it is asked for
     * again.
     */
    fun trackPaymentSuccess() {
        UserSession.refresh()
    }

    // region pay side: PayIntermediary

    /**
     * The payment server's URLs, the detected payment apps and the client requests act for.
     */
    val paymentIntermediary: PayIntermediary
        get() = PayIntermediary

    val config: PayIntermediary.PayConfig
        get() = PayIntermediary.getConfig()

    fun addBillingListener(listener: BillingListener) {
        PayIntermediary.addBillingListener(listener)
    }

    fun notifyPurchaseEvent() {
        PayIntermediary.notifyPurchaseEvent()
    }

    fun updateAccountInfo(accountInfo: AccountInfo?) {
        PayIntermediary.updateAccountInfo(accountInfo)
    }

    /**
     * An order's confirmation came back unpaid or failed: reported to the analytics sink with the
     * common parameters.
     */
    fun onVerifyFailed() {
        getAnalyticsSink().logEvent("payment_verify_failed", getCommonParams())
    }
    // endregion
}

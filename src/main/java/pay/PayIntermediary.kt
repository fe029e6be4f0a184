package pay

import android.content.Context
import app.account.UserSession
import app.ads.AppContextHolder
import app.analytics.AnalyticsManager
import app.callback.BillingListener
import app.callback.ChannelInfo
import app.callback.ClientListener
import app.payment2.PaymentApi
import io.reactivex.Single
import model.AccountInfo
import model.RequestClient
import java.util.concurrent.CopyOnWriteArrayList

/**
 * What the pay side needs of the app: its context (kept by AppContextHolder from the first line
 * of CameraApp.onCreate) and the channel AnalyticsManager was initialised with. It is also the pay
 * side of AnalyticsManager (AnalyticsManager.paymentIntermediary): the payment server's URLs, the
 * client the requests act for, the billing listeners and the account the server reports.
 */
object PayIntermediary {

    private val clientListeners = CopyOnWriteArrayList<ClientListener>()
    private val billingListeners = CopyOnWriteArrayList<BillingListener>()
    private val config = PayConfig()

    /**
     * The payment apps to look for on the device; none is configured, so none is looked for.
     */
    @JvmStatic
    var detectResponse: DetectResponse? = null

    @JvmStatic
    fun getContext(): Context = AppContextHolder.get()

    @JvmStatic
    val channelInfo: ChannelInfo
        get() = AnalyticsManager.getChannelInfo()!!

    /**
     * The user the payment requests act for: this install's id.
     */
    @JvmStatic
    val requestClient: RequestClient
        get() {
            val client = RequestClient()
            client.userId = UserSession.getMeid()
            return client
        }

    @JvmStatic
    fun getConfig(): PayConfig = config

    /**
     * The URL of a named payment API, e.g. "payment/skuInfo", on the payment server.
     */
    @JvmStatic
    fun getApi(name: String): Single<String> = Single.just(PaymentApi.endpoints.baseUrl + name)

    @JvmStatic
    fun addClientListener(listener: ClientListener) {
        clientListeners.addIfAbsent(listener)
    }

    @JvmStatic
    fun addBillingListener(listener: BillingListener) {
        billingListeners.addIfAbsent(listener)
    }

    /**
     * The server's sku list arrived: every billing listener hears of it.
     */
    @JvmStatic
    fun notifyPurchaseEvent() {
        for (listener in billingListeners) {
            listener.onPurchaseEvent()
        }
    }

    /**
     * The payment server changed the account (a verified purchase): the session asks the server
     * for it again, so VIP and coins come from the server alone.
     */
    @JvmStatic
    fun updateAccountInfo(accountInfo: AccountInfo?) {
        if (accountInfo != null) {
            UserSession.refresh()
        }
    }

    /**
     * isActiveSubsQuery: owned subscriptions are only kept for display, not verified.
     */
    class PayConfig {
        @Volatile
        var isActiveSubsQuery: Boolean = false
    }

    /**
     * The package names of the payment apps to detect.
     */
    class DetectResponse(val detectPkgNames: Array<String>?)
}

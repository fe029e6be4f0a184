/*
 * Runs the purchase of one SkuItem through a Google Pay channel and browser, intent and webview
 * channels, choosing from the channel list stored in PaymentChannelManager. startFlow is the entry
 * point. If no BillingResult has arrived yet, it shows a loading dialog and waits for onResult. If
 * the channel response is missing or its code is not 1, it fetches currency and waits for that.
 * Otherwise it takes copy() objects of the matching template channels and launches one directly,
 * offers several in VipPayDialog, or falls back to Google Pay. Both waits listen on one
 * PublishSubject of PendingFlowEvent; each wait takes its first matching event and is dropped when
 * loading resets. release() completes the subject, so later callbacks only clear loading.
 */
package app.pay.flow

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.util.ArrayMap
import androidx.fragment.app.FragmentManager
import app.analytics.AnalyticsManager
import app.billing.PaymentChannelManager
import app.billing2.ResultCallback
import app.callback.PaymentAnalytics
import app.dialog.DialogWrapper
import app.pay.googlepay.BrowserPaymentProxy
import app.pay.googlepay.GooglePayChannel
import app.pay.googlepay.IntentChannel
import app.pay.googlepay.PaymentProxy
import app.pay.googlepay.WebViewChannel
import com.nordavik.app.pay.billing.model.SkuItem
import config.PaymentConfig
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import io.reactivex.subjects.PublishSubject
import payres.PayIcons
import payres.PayStrings
import model.BillingChannel
import model.BillingResponse
import model.PayInfo
import app.billing.result.BillingResult
import billing.BillingSettings
import app.util.AssetUtils
import vip.pay.ui.PaymentItem
import vip.pay.ui.VipPayDialog

/**
 * Only built through Builder, from BillingFlowFactory.newBuilder(). The instance passes itself
 * into the channels it creates, as BillingFlowCallbacks and as ResultCallback.
 */
public class BillingFlow @SuppressLint("CheckResult") private constructor(builder: Builder) :
    BillingFlowCallbacks, ResultCallback {
    private var context: Context?
    private var dialog: DialogWrapper? = null
    /**
     * Template channels keyed by channelType, filled once in init. Purchases work on the objects
     * their copy() returns, and lookups use the type strings from the channel response.
     */
    private val channelsByName: MutableMap<String?, PaymentProxy?> = ArrayMap()
    /**
     * Every copy() object handed out by buildAvailableChannels or startFallbackChannel, kept so
     * release() can reset them. Nothing removes entries, so the list grows with each flow.
     */
    private val usedChannels: MutableList<PaymentProxy?> = ArrayList()
    private var selectedSkuItem: SkuItem? = null
    /**
     * Live waits from subscribePending. disposePendingFlows empties the list, which runs on
     * loading reset and on dialog cancel.
     */
    private val disposables: MutableList<Disposable> = ArrayList()
    /**
     * ensureSetup treats any non-null value as ready, even a failed result. onResult(null) leaves
     * the flow waiting.
     */
    private var currentResult: BillingResult<*>? = null
    /**
     * A PublishSubject does not replay, so a wait must be subscribed before its event is emitted.
     * That is why loadCurrencyThenStart subscribes before calling fetch.
     */
    private val pendingFlowEvents: PublishSubject<PendingFlowEvent> =
        PublishSubject.create()

    //region builder variables
    private val listener: BillingListener?
    private val fragmentManager: FragmentManager?
    private val channelEnabled: Boolean

    //endregion
    private val tag: String = "BillingFlow"

    /**
     * Fields are assigned before createChannels, because the channel constructors read context and
     * listener. Then release() is called on each template, and a currency fetch warms the
     * manager's response.
     */
    init {
        context = builder.context
        listener = builder.listener
        fragmentManager = builder.fragmentManager
        channelEnabled = builder.channelEnabled
        AnalyticsManager.setTag(builder.tag)
        createChannels(builder)
        resetAllChannels()
        refreshCurrency()
        pendingFlowEvents.subscribeOn(AndroidSchedulers.mainThread()).observeOn(
            AndroidSchedulers.mainThread()
        )
    }

    override fun getSkuItem(): SkuItem? {
        return selectedSkuItem
    }

    /**
     * Emits EVENT_2 so a startFlow parked in ensureSetup can resume. The event carries a SkuItem
     * only on success. For example, a failed result sends skuItem = null, and
     * handleSecondStageEvent then just dismisses loading. After release() the subject has
     * completed, so only loading is cleared.
     */
    override fun onResult(res: BillingResult<*>?) {
        currentResult = res
        if (pendingFlowEvents.hasComplete()) {
            resetLoading()
            return
        }
        val pendingFlowEvent =
            PendingFlowEvent()
        pendingFlowEvent.event = EVENT_2_CONTENT_CHANGED
        if (res != null && res.isSuccess()) {
            pendingFlowEvent.skuItem = getSkuItem()
        }
        pendingFlowEvents.onNext(pendingFlowEvent)
    }

    /**
     * Always logs msg and tip to analytics. The toast appears only when context is an Activity
     * that AssetUtils reports alive.
     */
    override fun reportError(skuItem: SkuItem?, msg: String?, tip: String?) {
        PaymentAnalytics.logPaymentChannelShowFailed(msg, tip)
        val context = context ?: return
        if (context !is Activity) {
            return
        }
        if (AssetUtils.isActivityAlive(context)) {
            AssetUtils.showToast(
                context.resources.getString(PayStrings.PAY_ERROR)
            )
        }
    }

    /**
     * Rejects Google Pay and unknown types. It returns true only when one of the channel's
     * payInfos has the SkuItem's productId. The launch goes through context!!, so this must run
     * before release() nulls context.
     */
    override fun startFallbackChannel(channel: PaymentProxy, skuItem: SkuItem, paymentChannel: BillingChannel, dismissible: Dismissible?, launchSource: String): Boolean {
        if (TextUtils.equals(paymentChannel.channelType, BillingFlowFactory.CHANNEL_GOOGLE_PAY)) {
            // google pay 不支持fallback
            PaymentAnalytics.logPaymentChannelShowFailed("google pay not supported for fallback", null)
            return false
        }
        val targetChannel = channelsByName[paymentChannel.channelType]
        if (targetChannel == null) {
            PaymentAnalytics.logPaymentChannelShowFailed("channel not found for fallback:${paymentChannel.channelType}", null)
            return false
        }
        // fragmentManager, resultListener, channel and launchSource are set on the object returned
        // by copy(). That object is the one recorded in usedChannels for release().
        val cloneChannel = targetChannel.copy()
        cloneChannel.fragmentManager = fragmentManager
        val allPayInfo = paymentChannel.payInfos
        if (allPayInfo == null) {
            PaymentAnalytics.logPaymentChannelShowFailed("payInfos null for fallback:${paymentChannel.channelType}", null)
            return false
        }
        var found = false
        for (payInfo in allPayInfo) {
            if (TextUtils.equals(payInfo.productId, skuItem.productId)) {
                // cloneChannel.hashCode() becomes PaymentItem.id, tying the item to this channel
                // object.
                cloneChannel.resultListener = (buildPaymentInfo(payInfo, paymentChannel, skuItem, cloneChannel.hashCode()))
                cloneChannel.setChannel(paymentChannel)
                usedChannels.add(cloneChannel)
                found = true
                break
            }
        }
        cloneChannel.launchSource = launchSource
        cloneChannel.startPayment(context!!, skuItem, dismissible)
        return found
    }

    private fun logError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    /**
     * Waits for the EVENT_2 that onResult emits.
     */
    private fun awaitPendingFlow(skuItem: SkuItem) {
        subscribePending(
            { pendingFlowEvent -> isSecondStageEvent(pendingFlowEvent) },
            { pendingFlowEvent -> handleSecondStageEvent(skuItem, pendingFlowEvent) },
        )
    }

    private fun isSecondStageEvent(pendingFlowEvent: PendingFlowEvent): Boolean {
        return EVENT_2_CONTENT_CHANGED == pendingFlowEvent.event
    }

    /**
     * A null skuItem means the result was not a success, so the flow stops here. Otherwise
     * startFlow runs again and passes ensureSetup, because currentResult is now set.
     */
    private fun handleSecondStageEvent(waitingSkuItem: SkuItem, pendingFlowEvent: PendingFlowEvent) {
        resetLoading()
        if (pendingFlowEvent.skuItem == null) {
            return
        }
        startFlow(waitingSkuItem)
    }

    /**
     * The wait is registered before fetch so that an event emitted from the fetch callback is not
     * lost.
     */
    private fun loadCurrencyThenStart(skuItem: SkuItem) {
        ensureLoadingDialog()
        awaitFirstStage(skuItem)
        PaymentChannelManager.instance.fetch(BillingSettings.getInstance().getString("gp_currency"), { response -> onCurrencyLoaded(skuItem, response) })
    }

    /**
     * The response argument is not read here. onChannelLoaded checks the manager's stored response
     * instead.
     */
    private fun onCurrencyLoaded(waitingSkuItem: SkuItem, response: BillingResponse?) {
        if (pendingFlowEvents.hasComplete()) {
            resetLoading()
            return
        }
        val pendingFlowEvent =
            PendingFlowEvent()
        pendingFlowEvent.event = EVENT_1_CHANNEL_LOADED
        pendingFlowEvent.skuItem = waitingSkuItem
        pendingFlowEvents.onNext(pendingFlowEvent)
    }

    private fun awaitFirstStage(skuItem: SkuItem) {
        subscribePending(
            { pendingFlowEvent -> isFirstStageEvent(pendingFlowEvent) },
            { pendingFlowEvent -> onChannelLoaded(skuItem, pendingFlowEvent) },
        )
    }

    private fun isFirstStageEvent(pendingFlowEvent: PendingFlowEvent): Boolean {
        return EVENT_1_CHANNEL_LOADED == pendingFlowEvent.event
    }

    /**
     * If the response is still unusable after the fetch, the flow goes to Google Pay instead of
     * calling startFlow. Calling startFlow would hit isPaymentUnavailable again and start another
     * fetch.
     */
    private fun onChannelLoaded(waitingSkuItem: SkuItem, pendingFlowEvent: PendingFlowEvent) {
        resetLoading()
        if (pendingFlowEvent.skuItem == null) {
            return
        }
        if (isPaymentUnavailable()) {
            fallbackToGooglePay(pendingFlowEvent.skuItem, "payment channel load failed")
        } else {
            startFlow(waitingSkuItem)
        }
    }

    private fun initChannel(channel: PaymentProxy, builder: Builder) {
        val paymentConfig = builder.paymentConfig
        channel.withOptions(paymentConfig)
    }

    /**
     * Null entries are dropped before display. fragmentManager must have been set on the Builder.
     */
    private fun showChannelPicker(channels: List<PaymentProxy?>, skuItem: SkuItem) {
        //展示多个支付方式供选择
        val dialog = VipPayDialog.create(channels.filterNotNull(), skuItem)
        dialog.show(fragmentManager!!, VipPayDialog::class.java.simpleName)
    }

    /**
     * The dialog is created once and reused until resetLoading drops it. Cancelling it disposes
     * every wait, so no flow resumes after the user backs out.
     */
    private fun ensureLoadingDialog() {
        if (dialog == null) {
            dialog = DialogWrapper(context!!)
            dialog!!.setOnCancelListener { dialog -> onLoadingDismissed(dialog) }
        }
        dialog!!.showDialog(true)
    }

    private fun onLoadingDismissed(dialog: DialogInterface?) {
        disposePendingFlows()
    }

    //region channel initialization
    private fun createChannels(builder: Builder) {
        // 构建支付渠道实例
        // GooglePay
        val google1 = GooglePayChannel(context, this, listener, this)
        initChannel(google1, builder)
        channelsByName[google1.channelType] = google1

        // Browser
        val browser = BrowserPaymentProxy(context!!, this)
        initChannel(browser, builder)
        channelsByName[browser.channelType] = browser

        // Intent
        val intent = IntentChannel(context!!, this)
        initChannel(intent, builder)
        channelsByName[intent.channelType] = intent

        // WebView
        val webview = WebViewChannel(context!!, this)
        initChannel(webview, builder)
        channelsByName[webview.channelType] = webview
    }
    //endregion

    private fun disposePendingFlows() {
        for (disposable in disposables) {
            disposable.dispose()
        }
        disposables.clear()
    }

    //region validation helpers
    private fun ensureSetup(skuItem: SkuItem): Boolean {
        val ready = currentResult != null
        if (ready) {
            return true
        }
        ensureLoadingDialog()
        awaitPendingFlow(skuItem)
        return false
    }
    //endregion

    //region channel lookup helpers
    private fun buildPaymentInfo(payInfo: PayInfo?, channel: BillingChannel, skuItem: SkuItem, channelId: Int): PaymentItem {
        val bean = PaymentItem()
        bean.iconRes = toLaunchMode(channel)
        bean.iconUrl = channel.iconUrl
        if (payInfo != null) {
            bean.rewardCoins = (payInfo.coins - skuItem.gems).toInt()
        }
        bean.channelType = channel.channelType
        bean.channelName = channel.channelName
        bean.id = channelId
        return bean
    }
    //endregion

    //region payment launch helpers
    private fun startPayment(availableChannels: MutableList<PaymentProxy?>, skuItem: SkuItem) {
        if (availableChannels.isEmpty()) {
            fallbackToGooglePay(skuItem, "no availableChannels")
            return
        }

        // gp 强制展示模式
        if (needsChannelPicker(availableChannels)) {
            showChannelPicker(availableChannels, skuItem)
            return
        }
        val availableChannel = availableChannels[0]
        availableChannel!!.fragmentManager = fragmentManager
        availableChannel.startPayment(context!!, skuItem, null)
        PaymentAnalytics.logDirectLaunchPayment(skuItem.productId, availableChannel.bundle, "displaymode 0")
    }

    // 多于一个渠道，或唯一渠道要求展示时，弹出渠道选择
    private fun needsChannelPicker(channels: List<PaymentProxy?>): Boolean {
        // The list must not be empty, because channels[0] is read. startPayment checks for that
        // first. Returns false only for a single channel whose isForced is false.
        var show = true
        if (channels.size <= 1) {
            if (!channels[0]!!.isForced) {
                show = false
            }
        }
        return show
    }

    /**
     * Launches the Google Pay template itself, not a copy. skuItem must be non-null. The caller
     * onChannelLoaded checks this before calling, and the other callers pass non-null values.
     */
    private fun fallbackToGooglePay(skuItem: SkuItem?, msg: String) {
        val googlePay = channelsByName[BillingFlowFactory.CHANNEL_GOOGLE_PAY]
        if (googlePay != null) {
            googlePay.startPayment(context!!, skuItem!!, null)
            PaymentAnalytics.logDirectLaunchPayment(skuItem.productId, googlePay.bundle, msg)
        } else {
            reportError(skuItem, "googlePay not found", null)
        }
    }
    //endregion

    //region presentation helpers
    private fun toLaunchMode(it: BillingChannel): Int {
        val channelType = it.channelType ?: return PayIcons.DEFAULT
        return when (channelType) {
            BillingFlowFactory.CHANNEL_INTENT -> PayIcons.DEFAULT
            BillingFlowFactory.CHANNEL_GOOGLE_PAY -> PayIcons.GOOGLE_PAY
            BillingFlowFactory.CHANNEL_BROWSER -> PayIcons.DEFAULT
            BillingFlowFactory.CHANNEL_WEBVIEW -> PayIcons.DEFAULT
            else -> PayIcons.DEFAULT
        }
    }
    //endregion

    //region availability helpers
    private fun buildAvailableChannels(skuItem: SkuItem): MutableList<PaymentProxy?> {
        val items: MutableList<PaymentProxy?> = ArrayList()
        val response = PaymentChannelManager.instance.getResponse()
        if (isPaymentUnavailable()) {
            return items
        }
        // Not null here, because isPaymentUnavailable just returned false for the manager's
        // response.
        val availableChannels = response!!.channels
        for (c in availableChannels) {
            val channelTemplate = channelsByName[c.channelType]
            if (channelTemplate == null) {
                continue
            }
            val channel = channelTemplate.copy()
            if (TextUtils.equals(channel.channelType, BillingFlowFactory.CHANNEL_GOOGLE_PAY)) {
                channel.resultListener = (buildPaymentInfo(null, c, skuItem, channel.hashCode()))
                channel.setChannel(c)
                items.add(channel)
                usedChannels.add(channel)
                continue
            }
            val payInfos = c.payInfos
            if (payInfos == null) {
                continue
            }
            for (payInfo in payInfos) {
                if (TextUtils.equals(payInfo.productId, skuItem.productId)) {
                    // sku 匹配
                    channel.resultListener = (buildPaymentInfo(payInfo, c, skuItem, channel.hashCode()))
                    channel.setChannel(c)
                    items.add(channel)
                    usedChannels.add(channel)
                    break
                }
            }
        }
        return items
    }

    /**
     * Unavailable when there is no response or its code is anything other than 1. For example,
     * code 0 makes startFlow fetch again.
     */
    private fun isPaymentUnavailable(): Boolean {
        val response = PaymentChannelManager.instance.getResponse()
        return response == null || response.code != 1
    }
    //endregion

    private fun resetLoading() {
        disposePendingFlows()
        val dialog = this.dialog
        if (dialog != null) {
            dialog.dismiss()
        }
        this.dialog = null
    }

    /**
     * Calls release() on each template once, at construction.
     */
    private fun resetAllChannels() {
        for (key in channelsByName.keys) {
            val proxy = channelsByName[key]
            proxy?.release()
        }
    }

    /**
     * Fetch with no callback. It only fills the manager's response, so a later startFlow may skip
     * the currency wait.
     */
    private fun refreshCurrency() {
        PaymentChannelManager.instance.fetch(BillingSettings.getInstance().getString("gp_currency"))
    }

    // 订阅第一个符合条件的待处理事件，订阅记录在 disposables 中以便统一取消
    private fun subscribePending(filter: Predicate<PendingFlowEvent>, consumer: Consumer<PendingFlowEvent>): Disposable {
        val disposables = this.disposables
        // firstElement ends the subscription after one match. The consumer runs on the main
        // thread, where dialogs and payments are started, and errors go to logError.
        val disposable = pendingFlowEvents.filter(filter).observeOn(AndroidSchedulers.mainThread()).firstElement()
            .subscribe(consumer, { e -> logError(e) })
        disposables.add(disposable)
        return disposable
    }

    //region public API
    /**
     * 清理资源，释放资源
     */
    public fun release() {
        // reset() is called on both the templates and every handed-out copy. Once context is null,
        // any path that uses context!! will throw.
        for (key in channelsByName.keys) {
            val proxy = channelsByName[key]
            proxy?.reset()
        }
        for (p in usedChannels) {
            p!!.reset()
        }
        context = null
        resetLoading()
        // Completed last, so callbacks still in flight see hasComplete() and only clear loading.
        pendingFlowEvents.onComplete()
    }

    public fun setSkuItem(skuItem: SkuItem?) {
        this.selectedSkuItem = skuItem
    }

    /**
     * Forwards onBackPressed to the templates only; the copies in usedChannels are not reached.
     */
    public fun resumeChannels() {
        for (key in channelsByName.keys) {
            val proxy = channelsByName[key]
            proxy?.onBackPressed()
        }
    }

    /**
     * 开始支付流程
     */
    public fun startFlow(waitingSkuItem: SkuItem) {
        setSkuItem(waitingSkuItem)
        if (!ensureSetup(waitingSkuItem)) {
            PaymentAnalytics.logPaymentChannelShowFailed("billing not setup yet", null)
            return
        }
        if (!channelEnabled) {
            PaymentAnalytics.logPaymentChannelShowFailed("channel disabled", null)
            fallbackToGooglePay(waitingSkuItem, "channel disabled")
            return
        }
        if (isPaymentUnavailable()) {
            PaymentAnalytics.logPaymentChannelShowFailed("invalidPaymentChannel", null)
            loadCurrencyThenStart(waitingSkuItem)
            return
        }
        val availableChannels = buildAvailableChannels(waitingSkuItem)
        startPayment(availableChannels, waitingSkuItem)
    }

    /**
     * 建造者
     */
    public class Builder {
        var listener: BillingListener? = null
            private set
        var context: Context? = null
            private set
        var fragmentManager: FragmentManager? = null
            private set
        var channelEnabled: Boolean = false
            private set
        val tag: String = ""

        public fun setContext(context: Context?): Builder {
            this.context = context
            return this
        }

        public fun setListener(listener: BillingListener?): Builder {
            this.listener = listener
            return this
        }

        public fun setFragmentManager(fragmentManager: FragmentManager?): Builder {
            this.fragmentManager = fragmentManager
            return this
        }

        public fun setChannelEnabled(channelEnabled: Boolean): Builder {
            this.channelEnabled = channelEnabled
            return this
        }

        public fun build(): BillingFlow {
            return BillingFlow(this)
        }

        /**
         * Always null, so every channel receives withOptions(null).
         */
        val paymentConfig: PaymentConfig?
            get() {
                return null
            }
    }

    /**
     * event is 1 for currency loaded or 2 for result received. For event 2, a null skuItem marks a
     * failed result.
     */
    private class PendingFlowEvent {
        var event: Int = 0
        var skuItem: SkuItem? = null
    }

    /**
     * The type strings match BillingChannel.channelType values and the channelsByName keys. The
     * event numbers tag PendingFlowEvent.
     */
    public companion object BillingFlowFactory {
        private val CHANNEL_GOOGLE_PAY = "GOOGLEPAY"
        private val CHANNEL_BROWSER = "BROWSER"
        private val CHANNEL_INTENT = "INTENT"
        private val CHANNEL_WEBVIEW = "WEBVIEW"

        private val EVENT_1_CHANNEL_LOADED: Int = 1
        private val EVENT_2_CONTENT_CHANGED: Int = 2

        public fun newBuilder(): Builder {
            return Builder()
        }
    }

    //endregion
}

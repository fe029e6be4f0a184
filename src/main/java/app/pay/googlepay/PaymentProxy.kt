/*
 * Holds the state and helpers shared by payment channel proxies: the selected BillingChannel, a
 * base Bundle of analytics keys, an optional fragment manager and a lazily created loading dialog.
 * setChannel fills the base bundle from the channel, and buildPaymentBundle copies it for each
 * purchase and adds SKU and launch fields. The companion's createOrderTask and createQueryTask
 * turn a bundle into request parameters and subscribe to the repository's create and confirm calls
 * with the caller's consumers. Subclasses supply channelType, startPayment and release, and use
 * findInstalledApp and getInstalledApps to rank the channel's apps against those on the device.
 */
package app.pay.googlepay

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentManager
import app.dialog.DialogFragmentBase
import app.dialog.DialogWrapper
import app.pay.flow.BillingFlowCallbacks
import app.pay.flow.Dismissible
import app.payment2.PaymentRepository
import app.payment2.RxUtils
import com.nordavik.app.pay.billing.model.SkuItem
import paydialog.PaymentDialogFactory
import app.util.AssetUtils
import config.PaymentConfig as PaymentOptions
import io.reactivex.SingleTransformer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import model.BillingChannel
import model.BillingUserInfo
import model.OrderResponse
import model.VerifyResponse
import payresult.Result
import payutil.AppResolver
import payutil.BundleHelper
import vip.pay.ui.PaymentItem

abstract class PaymentProxy(
    protected val context: Context,
    protected val callback: BillingFlowCallbacks
) {
    /**
     * Null until setChannel is called. Until then, the channel-derived getters return null, an
     * empty string or false.
     */
    private var channel: BillingChannel? = null
    private val baseBundle: Bundle
    var fragmentManager: FragmentManager? = null
    private var loadingDialog: DialogWrapper? = null
    var resultListener: PaymentItem? = null
    var launchSource: String? = null
    /**
     * Seeds channel_type from the subclass's channelType; setChannel later overwrites it with the
     * channel's own type.
     */
    init {
        baseBundle = Bundle()
        baseBundle.putString("channel_type", channelType)
    }

    interface PaymentCallback {
        fun onSuccess()
        fun onFailure(message: String?)
    }

    abstract fun release()

    abstract fun startPayment(context: Context, skuItem: SkuItem, dismissible: Dismissible?)

    abstract val channelType: String

    val channelInfo: BillingChannel?
        get() = this.channel
    val bundle: Bundle
        get() = this.baseBundle
    /**
     * These getters read keys that callers put into bundle; each returns null while its key is
     * absent.
     */
    val source: String?
        get() = baseBundle.getString("source")

    val root: String?
        get() = baseBundle.getString("root")

    val sid: String?
        get() = baseBundle.getString("sid")

    val sourceType: String?
        get() = baseBundle.getString("source_type")

    val storyId: String?
        get() = baseBundle.getString("story_id")

    val step: String?
        get() = baseBundle.getString("step")

    val targetJid: String?
        get() = baseBundle.getString("targetJid")

    val channelName: String
        get() {
            return channel?.channelName ?: ""
        }

    /**
     * Non-null only when a channel is set, it has launch options, and their appId is non-empty.
     */
    protected val appId: String?
        get() {
            if (channelInfo != null) {
                val appOptions = channelInfo!!.launchOptions
                if (appOptions != null && !TextUtils.isEmpty(appOptions.appId)) {
                    return appOptions.appId
                }
            }
            return null
        }

    /**
     * True only when a channel is set, it has info, and the info's userInfoUrl is non-empty.
     * BrowserPaymentProxy uses this to decide whether a dialog comes before the order.
     */
    open fun hasUserInfoUrl(): Boolean {
        if (channel?.info != null) {
            var userInfoUrl: String? = null
            if (channel != null) {
                val info: BillingUserInfo? = channel!!.info
                if (info != null) {
                    userInfoUrl = info.userInfoUrl
                }
            }
            if (!TextUtils.isEmpty(userInfoUrl)) {
                return true
            }
        }
        return false
    }

    /**
     * Only forceType 1 counts as forced; with no channel, this is false.
     */
    val isForced: Boolean
        get() {
            val current = channel
            return current != null && current.forceType == 1
        }

    protected fun reportFailure(
        skuItem: SkuItem?,
        reason: String?,
        detail: String?
    ) {
        callback.reportError(skuItem, reason, detail)
    }

    /**
     * BrowserPaymentProxy calls this before its own cleanup, so the fragment manager is dropped
     * and the loading dialog closed on every reset.
     */
    open fun reset() {
        fragmentManager = null
        dismissLoading()
    }

    fun withOptions(paymentOptions: PaymentOptions?): PaymentProxy {
        return this
    }

    /**
     * Passing null stores null but leaves the keys already in the base bundle unchanged. The
     * mandatory flag is stored in its string form.
     */
    fun setChannel(channel: BillingChannel?) {
        this.channel = channel
        if (channel != null) {
            baseBundle.putString("channel_type", channel.channelType)
            baseBundle.putString("channel_name", this.channel!!.channelName)
            val info = this.channel!!.info
            if (info != null) {
                baseBundle.putString(
                    "userinfo_url",
                    info.userInfoUrl
                )
                baseBundle.putString(
                    "is_mandatory",
                    info.mandatory.toString() + ""
                )
            }
        }
    }

    /**
     * Reuses the same wrapper until dismissLoading clears it, so repeated calls do not create new
     * dialogs.
     */
    open fun showLoading() {
        if (this.loadingDialog == null) {
            this.loadingDialog = DialogWrapper(context)
        }
        this.loadingDialog!!.showDialog(false)
    }

    open fun onBackPressed() {}
    open fun onSkuSelected(skuItem: SkuItem) {}

    // First app of the channel's priority list that is in the given list
    protected fun findInstalledApp(list: List<String>): String? {
        // Returns null when there is no channel, no launch options, no priority list, or no
        // overlap. Example: priorityApps [p, q] with list [q, r] returns q.
        if (channelInfo == null) {
            return null
        }
        val appOptions = channelInfo!!.launchOptions
        if (appOptions == null) {
            return null
        }
        val priorityApps = appOptions.priorityApps
        if (priorityApps == null) {
            return null
        }
        if (priorityApps.isNotEmpty()) {
            for (app in priorityApps) {
                if (list.contains(app)) {
                    return app
                }
            }
        }
        return null
    }

    /**
     * A subclass without its own override throws UnsupportedOperationException when copied.
     */
    open fun copy(): PaymentProxy {
        throw UnsupportedOperationException()
    }

    /**
     * Starts from a copy of baseBundle, so per-purchase keys do not pile up in the shared bundle.
     * When a channel is set, its type and name are written again from channelInfo. package_name
     * may be stored as null.
     */
    protected fun buildPaymentBundle(skuItem: SkuItem, packageName: String?): Bundle {
        val bundle = Bundle(baseBundle)
        bundle.putString("sku", skuItem.productId)
        bundle.putString("currency", skuItem.currency)
        bundle.putString("price", skuItem.price)
        bundle.putString("package_name", packageName)
        bundle.putFloat(
            "extra_log_discount",
            skuItem.logPurchasediscount
        )
        bundle.putString("launch_source", launchSource)
        if (channelInfo != null) {
            bundle.putString("channel_type", this.channelInfo!!.channelType)
            bundle.putString("channel_name", this.channelInfo!!.channelName)
        }
        bundle.putDouble(
            "extra_price_micros",
            AssetUtils.microsToAmount(skuItem.priceMicros)
        )
        return bundle
    }

    /**
     * Clearing the field makes the next showLoading build a new dialog.
     */
    open fun dismissLoading() {
        val dialog = loadingDialog
        dialog?.dismiss()
        loadingDialog = null
    }

    /**
     * Shows the channel dialog only when a fragment manager is set, and hands paymentCallback to
     * that dialog. Without a fragment manager, the SKU is reported as a failure. skuItem must be
     * non-null whenever a fragment manager exists.
     */
    protected open fun showPaymentDialog(
        skuItem: SkuItem?,
        packageName: String?,
        paymentCallback: PaymentCallback
    ) {
        if (fragmentManager != null) {
            val dialogFragmentBase: DialogFragmentBase =
                PaymentDialogFactory.create(channelInfo, buildPaymentBundle(skuItem!!, packageName), paymentCallback)
            try {
                dialogFragmentBase.show(
                    fragmentManager!!, PaymentDialogFactory::class.java.simpleName
                )
                return
            } catch (e: Exception) {
                return
            }
        }
        reportFailure(skuItem, "invalid skuItem", null)
    }

    protected fun isValidSku(skuItem: SkuItem?): Boolean {
        return skuItem != null && !TextUtils.isEmpty(skuItem.productId)
    }

    companion object PaymentRequests {
        /**
         * The transformer is passed straight to RxUtils together with both consumers. The caller
         * keeps the returned Disposable to cancel the request.
         */
        fun createOrderTask(
            bundle: Bundle,
            scheduler: SingleTransformer<OrderResponse, OrderResponse>?,
            consumer: Consumer<OrderResponse?>,
            error: Consumer<Throwable>
        ): Disposable {
            return RxUtils.subscribeObservable(
                PaymentRepository
                    .createOrder(BundleHelper.toRequestParams(bundle)),
                scheduler,
                consumer,
                error
            )
        }

        fun createQueryTask(
            bundle: Bundle,
            scheduler: SingleTransformer<VerifyResponse, VerifyResponse>?,
            consumer: Consumer<VerifyResponse?>,
            error: Consumer<Throwable>
        ): Disposable {
            return RxUtils.subscribeObservable(
                PaymentRepository
                    .confirmOrder(BundleHelper.toRequestParams(bundle)),
                scheduler,
                consumer,
                error
            )
        }
    }

    /**
     * By default this returns a false result with the value unknown; subclasses may override it.
     */
    open fun queryStatus(sku: String): Result<String> {
        return Result(false, "unknown")
    }

    /**
     * Returns null when nothing installed resolves or the channel has no launch options; context
     * must be non-null. Example: installed [a, b, c] with appOrderList [c, x, a] gives ordered [c,
     * a] and remaining [b], so the result is [c, a, b]. x is skipped because it is not installed,
     * and an entry repeated in appOrderList is added only once.
     */
    protected fun getInstalledApps(context: Context?): List<String>? {
        val info = channelInfo
        val installed = AppResolver.resolve(context!!, info)
        if (installed.isNullOrEmpty()) {
            return null
        }
        val appOptions = info?.launchOptions ?: return null
        // Installed apps in the configured order first, then the remaining installed apps
        val packages = arrayListOf(*appOptions.appOrderList)
        val ordered = ArrayList<String>()
        val remaining = ArrayList(installed)
        for (next in packages) {
            if (installed.contains(next)) {
                if (!ordered.contains(next)) {
                    ordered.add(next)
                }
                remaining.remove(next)
            }
        }
        ordered.addAll(remaining)
        return ordered
    }
}

/*
 * Takes a payment through an external app chosen by intent, falling back to a backup channel when
 * no app is found. startPayment checks the SKU, runs the user-info dialog first when
 * hasUserInfoUrl() is true, and then asks the base PaymentProxy for installed apps. If
 * findInstalledApp gives a package, that package is launched in IntentPaymentActivity; if it gives
 * none, the candidate list goes to a ChannelPicker; if no app is installed, the order goes to the
 * first backup channel, but only when queryStatus approves it. queryStatus, getChannelKey and
 * tryBackupChannel all read only backUpChannels[0], so that entry alone decides the fallback and
 * its analytics key.
 */
package app.pay.googlepay

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import app.callback.PaymentAnalytics
import app.pay.flow.BillingFlowCallbacks
import app.pay.flow.Dismissible
import com.nordavik.app.pay.billing.model.SkuItem
import com.nordavik.app.pay.billing.ui.intent.IntentPaymentActivity
import androidx.appcompat.app.AppCompatActivity as ActionModeProvider
import payresult.Result
import app.analytics.AnalyticsManager
import vip.pay.ui.ChannelPicker

internal open class IntentChannel(context: Context, proxyCallback: BillingFlowCallbacks) :
    PaymentProxy(context, proxyCallback) {

    /**
     * Skips the installed-app lookup and the dialog, and launches with autoLaunch false, so
     * analytics and the "auto_launch" extra record a manual launch; channelKey is used as the
     * package argument.
     */
    fun launchDirect(channelKey: String?, skuItem: SkuItem) {
        launchIntent(channelKey, skuItem, false)
    }

    override fun startPayment(
        context: Context,
        skuItem: SkuItem,
        dismissible: Dismissible?
    ) {
        if (!isValidSku(skuItem)) {
            reportFailure(skuItem, "invalid skuItem", null)
            return
        }
        // Resolution waits for the dialog's onSuccess; onFailure does nothing, so a refused dialog
        // ends the flow with no failure report.
        if (hasUserInfoUrl()) {
            this.showPaymentDialog(
                skuItem,
                null,
                object : PaymentCallback {
                    override fun onSuccess() {
                        resolvePayment(context, skuItem, dismissible)
                    }

                    override fun onFailure(reason: String?) {
                    }
                })
            return
        }
        resolvePayment(context, skuItem, dismissible)
    }

    override fun reset() {
        super.reset()
    }

    override fun onSkuSelected(skuItem: SkuItem) {
        // The click is forwarded only when the backup's payInfos list this product; otherwise it
        // is dropped without a report.
        if (!queryStatus(skuItem.productId!!).isSuccess()) return
        // A new Bundle built from the channel bundle, so the "sku" entry is not written into the
        // proxy's own bundle.
        val bundle = Bundle(this.bundle)
        bundle.putString("sku", skuItem.productId)
        PaymentAnalytics.logSparePaymentLaunch(false, "click", bundle, getChannelKey())
        tryBackupChannel(skuItem, "click_backup", null)
    }

    override fun release() {
    }

    override fun copy(): PaymentProxy {
        // Captured before apply, because inside apply `this` is the new IntentChannel.
        var intentChannel = this
        return IntentChannel(context, callback).apply {
            setChannel(intentChannel.channelInfo)
            bundle.putAll(intentChannel.bundle)
            fragmentManager = intentChannel.fragmentManager
        }
    }

    private fun resolvePayment(
        context: Context,
        skuItem: SkuItem,
        dismissible: Dismissible?
    ) {
        val installedList = getInstalledApps(context)
        // A null list and an empty list both take the fallback branch.
        if (!installedList.isNullOrEmpty()) {
            this.launchSource = "resolve_success"
            handleResolved(installedList, skuItem)
        } else {
            // The toast and the not-installed event happen only when no backup launch started, for
            // example when queryStatus returns "sku mismatch" and tryInstalledFallback returns
            // false.
            if (!tryInstalledFallback(skuItem, dismissible)) {
                val appName = appId
                if (!TextUtils.isEmpty(appName)) {
                    Toast.makeText(AnalyticsManager.getApplication(), appName, Toast.LENGTH_SHORT).show()
                }
                PaymentAnalytics.logPaymentNotInstalledApp(bundle, skuItem.productId)
            }
        }
    }

    private fun handleResolved(apps: List<String>, skuItem: SkuItem) {
        val pkg = findInstalledApp(apps)
        // A non-empty package is launched with autoLaunch true; otherwise the user has to pick
        // from the list.
        if (!TextUtils.isEmpty(pkg)) {
            launchIntent(pkg!!, skuItem, true)
        } else {
            showPicker(apps, skuItem)
        }
    }

    private fun launchIntent(pkg: String?, skuItem: SkuItem, autoLaunch: Boolean) {
        startIntentPayment(pkg, skuItem, autoLaunch)
    }

    private fun showPicker(apps: List<String>, skuItem: SkuItem) {
        val context = this.context
        // The fragment manager is taken from the context when it is an AppCompatActivity, and
        // stored in the field for later calls.
        if (fragmentManager == null && context is ActionModeProvider) {
            fragmentManager = (context as ActionModeProvider).supportFragmentManager
        }
        if (fragmentManager == null) {
            reportFailure(skuItem, "fragment manager null", null)
            return
        }
        val list = ArrayList(apps)
        // Asserted non-null because the picker options are read from the channel info.
        val channelInfo = channelInfo!!
        ChannelPicker.newInstance(list, this, skuItem, channelInfo.pickerOptions, null)
            .show(fragmentManager!!, ChannelPicker::class.java.simpleName)
        PaymentAnalytics.logPaymentChooseAppPageShow(this.bundle, skuItem.productId)
    }

    private fun tryInstalledFallback(skuItem: SkuItem, dismissible: Dismissible?): Boolean {
        val status = queryStatus(skuItem.productId!!)
        val baseBundle = this.bundle
        val payBundle = Bundle(baseBundle).apply {
            this.putString("sku", skuItem.productId)
        }
        // The result of the check is logged before it is acted on, so a failed check is still
        // recorded.
        PaymentAnalytics.logSparePaymentShowResult(
            status.isSuccess(),
            status.message(),
            payBundle,
            getChannelKey(),
            true
        )
        if (!status.isSuccess()) return false
        PaymentAnalytics.logSparePaymentLaunch(
            true,
            "not_installed_app",
            payBundle,
            getChannelKey()
        )
        // Returns what startFallbackChannel reports; true stops resolvePayment from showing the
        // toast.
        return tryBackupChannel(skuItem, "resolve_fallback", dismissible)
    }

    private fun tryBackupChannel(
        skuItem: SkuItem,
        source: String,
        dismissible: Dismissible?
    ): Boolean {
        var channelInfo = channelInfo!!
        // Only the first backup is tried and a null entry yields false; the inner return exits
        // tryBackupChannel with the callback's result.
        return channelInfo.backUpChannels[0]?.let { backup ->
            return callback.startFallbackChannel(
                this,
                skuItem,
                backup,
                dismissible,
                source
            )
        } ?: false
    }

    /**
     * Builds "<channelType>_<id>" from the first backup, for example type "WALLET" with id 12
     * gives "WALLET_12"; it is null when there is no channel info, the backup list is missing or
     * empty, or the first entry is null.
     */
    private fun getChannelKey(): String? {
        return channelInfo?.let { channelInfo ->
            return if (channelInfo.backUpChannels != null && channelInfo.backUpChannels.size >= 1) {
                channelInfo.backUpChannels[0]?.let { backup ->
                    "${backup.channelType}_${backup.channelInfo?.id}"
                }
            } else {
                null
            }
        }
    }

    private fun startIntentPayment(pkg: String?, skuItem: SkuItem, autoLaunch: Boolean) {
        // Despite its name, this holds the channel's intentConfig, which supplies the activity's
        // timeout and scale.
        val backup = channelInfo?.intentConfig
        val timeout: Int
        val scale: Int
        if (backup != null) {
            timeout = backup.timeout
            scale = backup.scale
        } else {
            // Defaults when the channel has no intent config
            timeout = 30
            scale = 0
        }

        val bundle = buildPaymentBundle(skuItem, pkg)
        // The page-show event is logged before "auto_launch" is added; the flag then travels in
        // the activity bundle as the string "true" or "false".
        PaymentAnalytics.logPaymentIntentPageShow(bundle, skuItem.productId, autoLaunch)
        bundle.putString("auto_launch", autoLaunch.toString())

        IntentPaymentActivity.launch(context, bundle, timeout, scale)
    }

    /**
     * The checks run in order and the first failure returns its message, so success needs a
     * channel, a non-empty backup list, a non-null first entry with a non-empty icon, and a
     * payInfo whose productId equals sku; for example, sku "p1" against payInfos for "p2" gives
     * "sku mismatch".
     */
    override fun queryStatus(sku: String): Result<String> {
        val channel = channelInfo

        if (channel == null || channel.backUpChannels == null) {
            return Result(false, "Payment Channel null")
        }
        if (channel.backUpChannels.isEmpty()) {
            return Result(false, "Backup Channel null or empty")
        }
        val backup = channel.backUpChannels[0]
        if (backup == null) {
            return Result(false, "Backup Channel item null")
        }
        if (TextUtils.isEmpty(backup.icon)) {
            return Result(false, "Backup Channel icon null")
        }
        val payInfo = backup.payInfos ?: return Result(false, "no payInfo config")
        return if (payInfo.any { TextUtils.equals(it.productId, sku) }) Result(true, "No Error")
        else Result(false, "sku mismatch")
    }

    override val channelType: String
        get() = "INTENT"
}

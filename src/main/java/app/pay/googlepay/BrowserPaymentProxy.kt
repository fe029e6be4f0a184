/*
 * Runs a purchase through the browser. It checks the SKU, optionally shows a user-info dialog, and
 * creates an order on the server. It then opens the payment URL in a Custom Tab, a priority
 * installed app, or a channel picker. Control flows from createOrder to onOrderCreated to
 * launchPayment, which chooses the route from the order's fragmentUrl and the apps that
 * getInstalledApps returns. orderTask and chromeTab hold the one pending request and tab session,
 * and createOrder and reset dispose or unregister them before anything new starts. A
 * ChromeTabSession waits for the launching activity to resume, then asks the server to confirm the
 * order and reports the outcome to analytics.
 */
package app.pay.googlepay

import app.analytics.AnalyticsManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import app.pay.flow.BillingFlowCallbacks
import app.pay.flow.Dismissible
import com.nordavik.app.pay.billing.model.SkuItem
import com.nordavik.app.pay.billing.ui.intent.BrowserPaymentActivity
import customtab.ChromeTabLauncher
import customtab.CustomTabPackages
import app.callback.PaymentAnalytics
import payhelper.ActivityLifecycleAdapter
import io.reactivex.disposables.Disposable
import model.OrderResponse
import model.VerifyResponse
import payres.R
import payutil.BundleHelper
import vip.pay.ui.ChannelPicker

class BrowserPaymentProxy(
    context: Context,
    callback: BillingFlowCallbacks
) : PaymentProxy(context, callback) {

    /**
     * Pending create-order subscription. It is disposed before each new order and on reset, so
     * only one request is live.
     */
    private var orderTask: Disposable? = null
    /**
     * Session of the most recent Custom Tab launch. It is unregistered when a new order starts, on
     * reset, or when the tab route falls back.
     */
    private  var chromeTab: ChromeTabSession? = null

    override val channelType: String
        get() = "BROWSER"

    /**
     * When the channel has a user info URL, the order is created only after the payment dialog
     * reports success; otherwise it is created at once. A null SKU or one with an empty productId
     * is reported as a failure without contacting the server.
     */
    override fun startPayment(
        context: Context,
        skuItem: SkuItem,
        dismissible: Dismissible?
    ) {
        if (isValidSku(skuItem)) {
            if (hasUserInfoUrl()) {
                showPaymentDialog(skuItem, null,
                    object : PaymentCallback {
                        override fun onSuccess() {
                            createOrder(context, skuItem, dismissible)
                        }
                        override fun onFailure(message: String?) {}
                    }
                )
            } else {
                createOrder(context, skuItem, dismissible)
            }
        } else {
            reportFailure(skuItem, "invalid skuItem", null)
        }
    }

    /**
     * After the base cleanup of the fragment manager and loading dialog, this cancels any order
     * request in flight and stops the tab session from verifying on the next resume.
     */
    override fun reset() {
        super.reset()

        orderTask?.dispose()
        (chromeTab ?: return)?.unregister()
    }

    /**
     * The route depends on fragmentUrl. With a fragmentUrl, installed apps are tried first and the
     * Custom Tab is used only when none are found. Without one, the Custom Tab comes first and the
     * installed-app route runs only as its fallback, through the ResultCallback. Example: the
     * fragmentUrl is set, getInstalledApps returns [a, b], and neither is a priority app.
     * tryInstalledApp then shows the channel picker, and the error is reported only if no fragment
     * manager can be found.
     */
    private fun launchPayment(skuItem: SkuItem, orderResponse: OrderResponse) {
        if (!TextUtils.isEmpty(orderResponse.fragmentUrl)) {
            val installedApps = getInstalledApps(context)
            if (installedApps.isNullOrEmpty()) {
                launchChromeTab(skuItem, orderResponse, null)
            } else if (!tryInstalledApp(installedApps, skuItem, orderResponse)) {
                callback.reportError(skuItem, "fragment manager null", null)
            }
        } else {
            launchChromeTab(skuItem, orderResponse, object : ResultCallback {
                override fun onResult(skuItem: SkuItem, orderResponse: OrderResponse?) {
                    // This fallback mirrors the fragmentUrl branch, except that with no installed
                    // apps it ends with a toast and a not-installed analytics event rather than
                    // another tab launch.
                    val installedApps = getInstalledApps(context)
                    if (installedApps.isNullOrEmpty()) {
                        val message: String? = appId
                        if (!TextUtils.isEmpty(message)) {
                            Toast.makeText(
                                AnalyticsManager.getApplication(),
                                message,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        PaymentAnalytics.logPaymentNotInstalledApp(
                            bundle,
                            skuItem.productId
                        )
                    } else if (!tryInstalledApp(
                            installedApps,
                            skuItem,
                            orderResponse
                        )
                    ) {
                        callback.reportError(skuItem, "fragment manager null", null)
                    }
                }
            })
        }
    }

    /**
     * The session is registered before the tab opens, so a later resume of this activity triggers
     * order verification. The session, the launcher and onChromeTabResult all share this one
     * bundle object, so package_name added in onChromeTabResult is also present when verifying.
     */
    private fun launchChromeTab(
        skuItem: SkuItem,
        orderResponse: OrderResponse,
        resultCallback: ResultCallback?
    ) {
        val bundle = BundleHelper.withOrder(
            buildPaymentBundle(skuItem, null),
            null,
            orderResponse
        )
        // The proxy's context must be an Activity; any other Context fails this cast.
        val activity = context as Activity
        val chromeTabSession = ChromeTabSession(activity, bundle)
        chromeTab = chromeTabSession
        chromeTabSession.register()

        // Build the tab intent
        val builder = CustomTabsIntent.Builder()
        builder.setToolbarColor(-1)
            .setCloseButtonIcon(
                BitmapFactory.decodeResource(
                    AnalyticsManager.getApplication().
                    resources, R.drawable.chrome_icon
                )
            )
        ChromeTabLauncher.launch(
            activity,
            builder.build(),
            Uri.parse(orderResponse.url),
            { callbackActivity: Activity?, callbackUri: Uri? ->
                onChromeTabResult(
                    bundle,
                    skuItem,
                    orderResponse,
                    resultCallback,
                    callbackActivity,
                    callbackUri
                )
            },
            bundle,
            skuItem.productId
        )
    }

    /**
     * Resolves which packages can show Custom Tabs for the given activity. With exactly one match,
     * the order URL opens through a plain VIEW intent aimed at that package, and a failed start is
     * reported as an error. With zero or several matches, the tab session is unregistered so no
     * verification runs. Control then goes to resultCallback if one was given, or otherwise to the
     * toast and the not-installed event.
     */
    private fun onChromeTabResult(
        bundle: Bundle,
        skuItem: SkuItem,
        orderResponse: OrderResponse,
        resultCallback: ResultCallback?,
        activity: Activity?,
        uri: Uri?
    ) {
        val list = CustomTabPackages.resolve(activity)
        if (list.size == 1) {
            bundle.putString("package_name", list[0])
            PaymentAnalytics.logPaymentBrowserLaunch(
                bundle,
                skuItem.productId,
                "ChromeTab callback",
                true
            )
            val intent = Intent("android.intent.action.VIEW", Uri.parse(orderResponse.url))
            intent.setPackage(list[0])
            try {
                context.startActivity(intent)
            } catch (e: Exception) {
                callback.reportError(skuItem, "can not startActivity", e.toString())
            }
        } else {
            chromeTab?.unregister()
            if (resultCallback != null) {
                resultCallback.onResult(skuItem, orderResponse)
            } else {
                val message: String? = appId
                if (!TextUtils.isEmpty(message)) {
                    Toast.makeText(
                        AnalyticsManager.getApplication(),
                        message,
                        Toast.LENGTH_SHORT
                    ).show()
                }
                PaymentAnalytics.logPaymentNotInstalledApp(bundle, skuItem.productId)
            }
        }
    }

    /**
     * Returns true when a route was started. A priority app found by findInstalledApp is opened
     * directly and logged as auto-selected; otherwise the result is whatever tryFragmentPayment
     * returns. list must be non-null.
     */
    protected fun tryInstalledApp(
        list: List<String>?,
        skuItem: SkuItem,
        orderResponse: OrderResponse?
    ): Boolean {
        val packageName: String? = findInstalledApp(list!!)
        return if (!TextUtils.isEmpty(packageName)) {
            openBrowser(packageName, skuItem, orderResponse, true)
            true
        } else {
            tryFragmentPayment(list, skuItem, orderResponse)
        }
    }

    /**
     * Opens one given package rather than the automatic priority match, so the launch is logged as
     * not auto-selected.
     */
    fun openBrowserForPackage(
        packageName: String?,
        skuItem: SkuItem,
        orderResponse: OrderResponse?
    ) {
        openBrowser(packageName, skuItem, orderResponse, false)
    }

    /**
     * Builds a fresh payment bundle that carries the package name, logs the launch with it, and
     * hands the bundle and the order to BrowserPaymentActivity.
     */
    private fun openBrowser(
        packageName: String?,
        skuItem: SkuItem,
        orderResponse: OrderResponse?,
        autoSelected: Boolean
    ) {
        val paymentBundle: Bundle = buildPaymentBundle(skuItem, packageName)
        PaymentAnalytics.logPaymentBrowserLaunch(
            paymentBundle,
            skuItem.productId,
            "browser",
            autoSelected
        )
        BrowserPaymentActivity.launch(context, paymentBundle, orderResponse)
    }

    /**
     * Disposing the old task and unregistering the old session first keeps an earlier order from
     * also completing or verifying. The loading dialog stays up until onOrderCreated or
     * onOrderFailed dismisses it.
     */
    private fun createOrder(
        context: Context,
        skuItem: SkuItem,
        dismissible: Dismissible?
    ) {
        orderTask?.dispose()
        chromeTab?.unregister()
        showLoading()

        // Both result handlers share this bundle, so the orderId that onOrderCreated adds ends up
        // in the same bundle that is saved and logged.
        val paymentBundle = buildPaymentBundle(skuItem, null)
        orderTask = PaymentProxy.createOrderTask(
            paymentBundle,
            null,
            { orderResponse: OrderResponse? ->
                onOrderCreated(
                    paymentBundle,
                    skuItem,
                    orderResponse
                )
            },
            { throwable: Throwable ->
                onOrderFailed(
                    skuItem,
                    paymentBundle,
                    throwable
                )
            }
        )
    }

    /**
     * Only code 1 counts as created. The order is saved before launch and cleared again in
     * verifyOrder.
     */
    private fun onOrderCreated(
        orderBundle: Bundle,
        skuItem: SkuItem,
        orderResponse: OrderResponse?
    ) {
        dismissLoading()
        if (orderResponse != null && orderResponse.code == 1) {
            orderBundle.putString("orderId", orderResponse.orderId)
            PaymentAnalytics.logPaymentCreateOrderResult(
                "success",
                orderBundle,
                null,
                null
            )
            RestoreStore.instance.saveOrder(orderBundle)
            launchPayment(skuItem, orderResponse)
        } else {
            PaymentAnalytics.logPaymentCreateOrderResult(
                "failed",
                orderBundle,
                "error response",
                null
            )
            callback.reportError(skuItem, "error response", null)
        }
    }

    /**
     * Reports to the callback first, then logs the same failure with the throwable's text as the
     * detail.
     */
    private fun onOrderFailed(
        skuItem: SkuItem,
        orderBundle: Bundle,
        throwable: Throwable
    ) {
        dismissLoading()
        callback.reportError(skuItem, "create order failed", throwable.toString())
        PaymentAnalytics.logPaymentCreateOrderResult(
            "failed",
            orderBundle,
            "create order failed",
            throwable.toString()
        )
    }

    /**
     * Borrows the support fragment manager from the context when none was set and the context is
     * an AppCompatActivity. Returns false only when no fragment manager is available. Otherwise it
     * shows the picker with a copy of the app list and this proxy, then logs the chooser-shown
     * event. list and channelInfo must be non-null here.
     */
    protected fun tryFragmentPayment(
        list: List<String>?,
        skuItem: SkuItem,
        orderResponse: OrderResponse?
    ): Boolean {
        if (fragmentManager == null && context is AppCompatActivity) {
            fragmentManager = (context as AppCompatActivity).supportFragmentManager
        }
        if (fragmentManager == null) {
            return false
        }
        ChannelPicker.newInstance(
            ArrayList(list!!), this, skuItem,
            channelInfo!!.pickerOptions, orderResponse
        )
            .show(fragmentManager!!, ChannelPicker::class.java.simpleName)
        PaymentAnalytics.logPaymentChooseAppPageShow(bundle, skuItem.productId)
        return true
    }

    /**
     * The copy shares the context, callback, channel and fragment manager and receives a copy of
     * the base bundle entries. It starts with no pending order task and no tab session.
     */
    override fun copy(): PaymentProxy {
        val browserPaymentProxy = BrowserPaymentProxy(
            context,
            callback
        )
        browserPaymentProxy.setChannel(channelInfo)
        browserPaymentProxy.bundle.putAll(this.bundle)
        browserPaymentProxy.fragmentManager = fragmentManager
        return browserPaymentProxy
    }

    override fun release() {}

    /**
     * Lets launchPayment decide what happens when the Custom Tab cannot be resolved to a single
     * package.
     */
    private fun interface ResultCallback {
        fun onResult(skuItem: SkuItem, orderResponse: OrderResponse?)
    }

    /**
     * Tracks one Custom Tab launch. It keeps the launching activity's simple class name and the
     * order bundle. Its lifecycle callback stays registered with the application until a matching
     * resume triggers verification.
     */
    private class ChromeTabSession constructor(activity: Activity, bundle: Bundle) {
        private val bundle: Bundle
        private val activityName: String
        private var lifecycleCallback: ActivityLifecycleAdapter? = null

        init {
            this.bundle = bundle
            activityName = activity.javaClass.simpleName
        }

        /**
         * Returns without a request when the bundle has no orderId. Otherwise it clears the order
         * saved in onOrderCreated, then sends the confirm request with this bundle as its
         * parameters.
         */
        private fun verifyOrder() {
            if (bundle == null || !bundle!!.containsKey("orderId")) {
                return
            }
            RestoreStore.instance.clearOrder(bundle)
            PaymentProxy.createQueryTask(
                bundle!!,
                null,
                { verifyResponse: VerifyResponse? ->
                    onVerifySuccess(verifyResponse)
                },
                { throwable ->
                    onVerifyFailure(throwable)
                }
            )
        }

        /**
         * Success needs both code 1 and status "TXN_SUCCESS"; anything else, including null,
         * is reported as failed.
         */
        private fun onVerifySuccess(response: VerifyResponse?) {
            val msg: String
            val result: String
            if (response != null && response.code == 1 && TextUtils.equals(response.status, "TXN_SUCCESS")) {
                AnalyticsManager.updateAccountInfo(response.accountInfo)
                result = "success"
                msg = "success"
                reportResult(result, msg)
            } else {
                msg = "exception"
                result = "failed"
                reportResult(result, msg)
            }
            bundle!!.putString("from", "chromeTab")
            PaymentAnalytics.logOtherPaymentPurchaseVerify(result, null, null, bundle)
        }

        /**
         * Logs a transport error with the throwable's message, or an empty string when the
         * throwable is null, then reports the result as failed with the message exception.
         */
        private fun onVerifyFailure(throwable: Throwable?) {
            bundle!!.putString("from", "chromeTab")
            PaymentAnalytics.logOtherPaymentPurchaseVerify(
                "failed",
                "verify failed", if (throwable == null) "" else throwable.message, bundle
            )
            reportResult("failed", "exception")
        }

        /**
         * Writes the result and message into the session bundle, so later analytics calls on the
         * same bundle carry them too, then passes the bundle to trackPayment.
         */
        private fun reportResult(result: String, msg: String) {
            bundle!!.putString("extra_result", result)
            bundle!!.putString("extra_msg", msg)
            AnalyticsManager.trackPayment(bundle!!)
        }

        fun unregister() {
            (if (lifecycleCallback == null) return else AnalyticsManager.getApplication()
                .unregisterActivityLifecycleCallbacks(lifecycleCallback))!!
        }

        // Verifies the order once the launching activity is resumed again
        fun register() {
            // Matching is by simple class name, so any resumed activity of the same class counts.
            // Unregistering right after the first match means verification runs once per session.
            lifecycleCallback = object : ActivityLifecycleAdapter() {
                override fun onActivityResumed(activity: Activity) {
                    if (TextUtils.equals(activityName, activity.javaClass.simpleName)) {
                        verifyOrder()
                        unregister()
                    }
                }
            }
            AnalyticsManager.getApplication()
                .registerActivityLifecycleCallbacks(lifecycleCallback)
        }
    }
}

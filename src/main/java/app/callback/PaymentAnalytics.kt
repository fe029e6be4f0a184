/*
 * Builds flat key/value parameter maps for billing and payment-flow events and hands each one to
 * the sink returned by AnalyticsManager.getAnalyticsSink(). Most public methods start from
 * createParams, which seeds a fresh map with the shared common params and then adds event-specific
 * values. A later write to the same key replaces an earlier one, so the order of writes decides
 * what is recorded. Methods that take a Bundle merge bundleToParams first and then set their own
 * keys, which replace bundle values of the same name. The helpers turn lists into JSON-array
 * strings or semicolon-joined text, and they swallow errors so an event is still logged, with the
 * affected key empty or missing.
 */
package app.callback

import android.content.pm.ResolveInfo
import android.os.Bundle
import androidx.collection.ArrayMap
import app.analytics.AnalyticsManager
import app.billing.result.BillingResult
import app.billing2.BillingManager
import app.billing2.PurchaseVerifier
import app.pay.googlepay.PaymentProxy
import com.android.billingclient.api.Purchase
import com.google.gson.JsonArray
import com.nordavik.app.pay.billing.model.SkuItem
import java.util.Locale
import model.BillingChannel
import model.BillingResponse
import model.IabVerifyResponse as OwnerResponse

/**
 * Has no fields; each call builds its own map, so no map is shared between calls.
 */
object PaymentAnalytics {
    /**
     * Copies the current common params into the map; it runs before any event key is set, so event
     * keys override common keys of the same name.
     */
    private fun addCommonParams(params: MutableMap<String, Any?>) {
        params.putAll(AnalyticsManager.getCommonParams())
    }

    /**
     * A new ArrayMap is created on every call, so one event's keys never leak into another event.
     */
    private fun createParams(): MutableMap<String, Any?> {
        val params = ArrayMap<String, Any?>()
        addCommonParams(params)
        return params
    }

    /**
     * Maps the owner type to a label. A null response gives "", and codes 1 to 3 map to fixed
     * labels. Any other code is formatted with Locale.US so the digits stay ASCII; for example, 7
     * gives "unknown_owner_type:7".
     */
    private fun ownerTypeToString(response: OwnerResponse?): String {
        if (response == null) {
            return ""
        }
        return when (response.ownerType) {
            1 -> "current_user"
            2 -> "not_current_user"
            3 -> "no_master"
            else -> String.format(Locale.US, "unknown_owner_type:%d", response.ownerType)
        }
    }

    /**
     * Logs a tap on a billing item. Null string arguments are still stored under their keys, as
     * null values.
     */
    fun logBillingClick(
        sku: SkuItem?,
        subscriptions: List<String>?,
        connected: Boolean,
        source: String?,
        root: String?,
        jid: String?,
        messageType: String?
    ) {
        val params = createParams()
        // With no SKU, only "sku" is set, to "empty_sku"; "type" and "name" are then absent from
        // the event.
        if (sku != null) {
            params["type"] = sku.type.toString()
            params["sku"] = sku.productId
            params["name"] = sku.title
        } else {
            params["sku"] = "empty_sku"
        }
        // "old_skus" is added only for a non-empty list; for example, ["a","b"] becomes "a;b".
        if (subscriptions != null && subscriptions.isNotEmpty()) {
            params["old_skus"] = joinWithSemicolon(subscriptions)
        }
        params["source"] = source
        // Booleans are sent as the strings "true" or "false", not as Boolean values.
        params["is_ready"] = connected.toString()
        params["root"] = root
        params["target_jid"] = jid
        params["source_type"] = messageType

        AnalyticsManager.getAnalyticsSink().logEvent("event_billing_click", params)
    }

    /**
     * Logs the outcome of a consume call.
     */
    fun logBillingConsume(
        result: BillingResult<String?>?,
        source: String?,
        jid: String?,
        messageType: String?
    ) {
        val params = createParams()

        // Success requires a non-null result whose code is exactly 0; a null result counts as
        // "Failure".
        val isSuccess = result != null && result.code == 0
        params["result"] = if (isSuccess) "Success" else "Failure"
        // A missing result or null data gives an empty token string, never null.
        params["token"] = result?.data ?: ""
        params["source"] = source
        params["target_jid"] = jid
        params["source_type"] = messageType

        AnalyticsManager.getAnalyticsSink().logEvent("event_billing_consume", params)
    }

    /**
     * Only the common params and the source are recorded.
     */
    fun logBillingDisconnected(source: String?) {
        val params = createParams()
        params["source"] = source
        AnalyticsManager.getAnalyticsSink().logEvent("event_billing_disconnected", params)
    }

    /**
     * Logs a purchase result. Purchase details come from the first entry of the result's map, and
     * the caller-supplied fields follow.
     */
    fun logBillingPurchase(
        result: BillingResult<Map<String, Purchase>?>?,
        source: String?,
        orderId: String?,
        token: String?,
        root: String?,
        jid: String?,
        messageType: String?
    ) {
        val params = createParams()

        // The purchase is the first value in the map's iteration order; any other entries are
        // ignored. A null or empty map leaves purchase null, and the purchase fields are then left
        // out.
        var purchase: Purchase? = null
        val purchaseMap = result?.data
        if (purchaseMap != null && purchaseMap.isNotEmpty()) {
            purchase = purchaseMap.asIterable().iterator().next().value
        }

        if (purchase != null) {
            // Only the first SKU of the purchase is recorded; an empty list leaves "sku" unset.
            val skuList = purchase.skus
            if (skuList.isNotEmpty()) {
                params["sku"] = skuList[0]
            }
            params["orderId"] = purchase.orderId
            params["token"] = purchase.purchaseToken
            params["purchase_time"] = purchase.purchaseTime.toString()
            params["auto_renewing"] = purchase.isAutoRenewing.toString()
        }

        // A null result gives the string "null" here, because toString is called on a nullable
        // Boolean.
        params["result"] = result?.isSuccess().toString()
        if (result != null) {
            // "desc" is present only when a result exists; it holds BillingManager's description
            // of the response code.
            params["desc"] = BillingManager.describeResponseCode(result.code)
        }
        params["source"] = source
        params["price"] = orderId
        params["currency"] = token
        params["root"] = root
        params["target_jid"] = jid
        params["source_type"] = messageType
        AnalyticsManager.getAnalyticsSink().logEvent("event_billing_purchase", params)
    }

    /**
     * Records the success flag and the raw response code as strings; for example, code 0 becomes
     * "0".
     */
    fun logBillingSetup(
        result: BillingResult<*>,
        source: String?,
        messageType: String?
    ) {
        val params = createParams()
        params["result"] = result.isSuccess().toString()
        params["response"] = result.code.toString()
        params["source"] = source
        params["target_jid"] = messageType
        AnalyticsManager.getAnalyticsSink().logEvent("event_billing_setup", params)
    }

    /**
     * Logs the server-side verification of a purchase. The outcome comes from the owner response,
     * and the identifiers come from the purchase.
     */
    fun logBillingVerify(
        purchase: Purchase,
        owner: OwnerResponse?,
        source: String?,
        orderId: String?,
        token: String?,
        root: String?,
        storyId: String?,
        messageId: String?,
        jid: String?,
        messageType: String?
    ) {
        val params = createParams()
        // Success is decided by PurchaseVerifier.isPurchaseSuccess on the owner response, not by
        // the purchase itself.
        params["result"] = if (PurchaseVerifier.isPurchaseSuccess(owner)) "Success" else "Failure"
        params["owner_type"] = ownerTypeToString(owner)
        // A null owner gives "null_response". Otherwise the status is formatted; for example,
        // status 3 gives "status:3".
        params["desc"] = if (owner == null) "null_response" else String.format(Locale.US, "status:%d", owner.status)

        val firstSku = purchase.skus
        if (firstSku.isNotEmpty()) {
            params["sku"] = firstSku[0]
        }

        params["token"] = purchase.purchaseToken
        params["orderId"] = purchase.orderId
        params["purchase_time"] = purchase.purchaseTime.toString()
        params["source"] = source
        // The coin count is read from AnalyticsManager at the moment of logging.
        params["my_coins"] = AnalyticsManager.getCoins()
        params["price"] = orderId
        params["currency"] = token
        params["root"] = root
        params["story_id"] = storyId
        params["step"] = messageId
        params["type"] = messageType
        params["target_jid"] = jid

        AnalyticsManager.getAnalyticsSink().logEvent("event_billing_verify", params)
    }

    /**
     * Flattens known payment keys from the Bundle into string values. A null bundle yields an
     * empty map, so callers that merge it add nothing.
     */
    private fun bundleToParams(bundle: Bundle?): Map<String, String?> {
        val params = ArrayMap<String, String?>()
        if (bundle != null) {
            // The "package_name" entry is written under both "bundle_id" and "package_name".
            params["bundle_id"] = bundle.getString("package_name")
            params["channel_name"] = bundle.getString("channel_name")
            params["channel_type"] = bundle.getString("channel_type")
            params["orderId"] = bundle.getString("orderId")
            params["sku"] = bundle.getString("sku")
            params["source"] = bundle.getString("source")
            params["root"] = bundle.getString("root")
            params["package_name"] = bundle.getString("package_name")
            params["launch_source"] = bundle.getString("launch_source")
            // The flags are added only when the key is present. Without these checks, getBoolean
            // would report a missing flag as "false".
            if (bundle.containsKey("page_restored")) {
                params["page_restored"] = bundle.getBoolean("page_restored").toString()
            }
            if (bundle.containsKey("app_restored")) {
                params["app_restored"] = bundle.getBoolean("app_restored").toString()
            }
            params["userinfo_url"] = bundle.getString("userinfo_url")
            params["is_mandatory"] = bundle.getString("is_mandatory")
        }
        return params
    }

    /**
     * Renders each channel as "type_name" in a JSON array; for example, channelType 2 with name
     * "card" gives ["2_card"]. Any exception yields "".
     */
    private fun channelsToJson(response: BillingResponse): String {
        try {
            val channelsJson = JsonArray()
            for (channel in response.channels) {
                channelsJson.add(channel.channelType.toString() + "_" + channel.channelName)
            }
            return channelsJson.toString()
        } catch (_: Throwable) {
        }
        return ""
    }

    /**
     * Joins with ";" between items and none at the end: ["a","b","c"] gives "a;b;c", a single item
     * is returned as is, and an empty list gives "".
     */
    private fun joinWithSemicolon(arr: List<String>): String {
        val result = StringBuilder()
        run {
            var i = 0
            val size = arr.size
            while (i < size) {
                result.append(arr[i])
                // The separator is skipped only after the last index.
                if (i != arr.size - 1) {
                    result.append(";")
                }
                i++
            }
        }
        return result.toString()
    }

    /**
     * Builds a JSON array with one "type_name" string per product. A product that has a user info
     * URL and a non-null config gets "_url_mandatory" or "_url_nonmandatory" appended.
     */
    private fun summarizeProducts(products: List<PaymentProxy>?): String {
        try {
            val result = JsonArray()
            // A null list still returns the empty array "[]"; only an exception returns "".
            if (products != null) {
                for (product in products) {
                    val sb = StringBuilder()
                    sb.append(product.channelType)
                    sb.append("_")
                    sb.append(product.channelName)
                    // If hasUserInfoUrl is true but the channel config is null, only the
                    // "type_name" part is written.
                    if (product.hasUserInfoUrl()) {
                        val config = product.channelInfo?.info
                        if (config != null) {
                            val url = config.userInfoUrl
                            val mandatory = config.mandatory
                            sb.append("_")
                            sb.append(url)
                            sb.append("_")
                            sb.append(if (mandatory) "mandatory" else "nonmandatory")
                        }
                    }
                    result.add(sb.toString())
                }
            }
            return result.toString()
        } catch (_: Throwable) {
        }
        return ""
    }

    /**
     * Logs the main payment page with its SKU, entry point and the summarized list of offered
     * channels.
     */
    fun logMainPaymentPageShow(sku: String?, source: String?, root: String?, paymentChannels: List<PaymentProxy>?) {
        val params = createParams()
        params["sku"] = sku
        params["source"] = source
        params["root"] = root
        params["payment_channel"] = summarizeProducts(paymentChannels)
        AnalyticsManager.getAnalyticsSink().logEvent("event_main_payment_page_show", params)
    }

    /**
     * The explicit "sku" argument is set after the bundle merge, so it replaces the bundle's "sku"
     * even when the argument is null.
     */
    fun logPaymentStartMethodClick(bundle: Bundle?, sku: String?) {
        val params = createParams()
        params.putAll(bundleToParams(bundle))
        params["sku"] = sku
        AnalyticsManager.getAnalyticsSink().logEvent("event_payment_start_method_click", params)
    }

    /**
     * Same pattern as the method above, plus the page URL.
     */
    fun logPaymentWebviewPageShow(bundle: Bundle?, sku: String?, url: String?) {
        val params = createParams()
        params.putAll(bundleToParams(bundle))
        params["sku"] = sku
        params["url"] = url
        AnalyticsManager.getAnalyticsSink().logEvent("event_payment_webview_page_show", params)
    }

    /**
     * Same bundle-plus-SKU pattern, logged under its own event name.
     */
    fun logPaymentNotInstalledApp(bundle: Bundle?, sku: String?) {
        val params = createParams()
        params.putAll(bundleToParams(bundle))
        params["sku"] = sku
        AnalyticsManager.getAnalyticsSink().logEvent("event_payment_not_installed_app", params)
    }

    /**
     * Same bundle-plus-SKU pattern, logged under its own event name.
     */
    fun logPaymentChooseAppPageShow(bundle: Bundle?, sku: String?) {
        val params = createParams()
        params.putAll(bundleToParams(bundle))
        params["sku"] = sku
        AnalyticsManager.getAnalyticsSink().logEvent("event_payment_choose_app_page_show", params)
    }

    // Intentionally a no-op.
    fun logRevenue(publisherProfit: Double, currency: String?, bundle: Map<String, Any?>) {
    }

    // Intentionally a no-op.
    fun logRevenueAmount(revenue: Double, currency: String?, bundle: Map<String, Any?>) {
    }

    /**
     * The caller's map is sent unchanged; no common params are added.
     */
    fun logPurchaseEvent(bundle: Map<String, Any?>) {
        AnalyticsManager.getAnalyticsSink().logEvent("event_purchase", bundle)
    }

    /**
     * Bundle fields only, with no extra keys.
     */
    fun logPaymentCompleteClick(bundle: Bundle?) {
        val params = createParams()
        params.putAll(bundleToParams(bundle))
        AnalyticsManager.getAnalyticsSink().logEvent("event_payment_complete_click", params)
    }

    /**
     * Bundle fields only, with no extra keys.
     */
    fun logPaymentIncompleteClick(bundle: Bundle?) {
        val params = createParams()
        params.putAll(bundleToParams(bundle))
        AnalyticsManager.getAnalyticsSink().logEvent("event_payment_incomplete_click", params)
    }

    /**
     * Logs a verification result for a non-Google-Play payment. Every entry of extraData is also
     * copied in as a string.
     */
    fun logOtherPaymentPurchaseVerify(result: String?, reason: String?, desc: String?, extraData: Bundle) {
        val params = createParams()
        params.putAll(bundleToParams(extraData))
        params["result"] = result
        params["reason"] = reason
        params["error_detail"] = desc
        // This loop runs after "result", "reason" and "error_detail" are set, so an extraData key
        // with one of those names replaces the explicit value. It also replaces the values taken
        // from bundleToParams.
        for (key in extraData.keySet()) {
            val value = extraData[key]
            try {
                // A null value is stored as the string "null" by Kotlin's nullable toString; an
                // entry is skipped only if its toString throws.
                params[key] = value.toString()
            } catch (_: Exception) {
            }
        }
        // "my_coins" is set after the loop, so it cannot be replaced by an extraData key.
        params["my_coins"] = AnalyticsManager.getCoins()
        AnalyticsManager.getAnalyticsSink().logEvent("event_other_payment_purchase_verify", params)
    }

    /**
     * Records whether the backup payment option was shown, with the reason, the channel and
     * whether it opened automatically.
     */
    fun logSparePaymentShowResult(
        result: Boolean,
        reason: String?,
        bundle: Bundle?,
        backupChannel: String?,
        isAuto: Boolean
    ) {
        val params = createParams()
        params.putAll(bundleToParams(bundle))
        params["result"] = if (result) "success" else "failed"
        params["reason"] = reason
        params["backup_channel"] = backupChannel
        params["is_auto"] = isAuto.toString()
        AnalyticsManager.getAnalyticsSink().logEvent("event_spare_payment_show_result", params)
    }

    /**
     * Logs an order-creation result with the reason and the error detail on top of the bundle
     * fields.
     */
    fun logPaymentCreateOrderResult(result: String?, bundle: Bundle?, reason: String?, desc: String?) {
        val params = createParams()
        params.putAll(bundleToParams(bundle))
        params["result"] = result
        params["reason"] = reason
        params["error_detail"] = desc
        AnalyticsManager.getAnalyticsSink().logEvent("event_payment_create_order_result", params)
    }

    /**
     * The "launch_source" argument replaces any "launch_source" that came from the bundle.
     */
    fun logSparePaymentLaunch(isAuto: Boolean, source: String?, bundle: Bundle?, backup: String?) {
        val params = createParams()
        params.putAll(bundleToParams(bundle))
        params["is_auto"] = isAuto.toString()
        params["launch_source"] = source
        params["backup_channel"] = backup
        AnalyticsManager.getAnalyticsSink().logEvent("event_spare_payment_launch", params)
    }

    @JvmStatic
    fun logPaymentBrowserLaunch(bundle: Bundle?, type: String?, sku: String?, isAuto: Boolean) {
        val params = createParams()
        params.putAll(bundleToParams(bundle))
        params["sku"] = type
        params["from"] = sku
        params["auto_launch"] = isAuto.toString()
        AnalyticsManager.getAnalyticsSink().logEvent("event_payment_browser_launch", params)
    }

    /**
     * Reads "launch_type", "url_type" and "auto_launch" straight from the bundle as strings. A
     * null bundle stores nulls under these keys.
     */
    fun logPaymentIntentLaunch(bundle: Bundle?) {
        val params = createParams()
        params.putAll(bundleToParams(bundle))
        params["launch_type"] = bundle?.getString("launch_type")
        params["url_type"] = bundle?.getString("url_type")
        params["auto_launch"] = bundle?.getString("auto_launch")
        AnalyticsManager.getAnalyticsSink().logEvent("event_payment_intent_launch", params)
    }

    /**
     * Adds the SKU and the auto-launch flag, as a string, to the bundle fields.
     */
    fun logPaymentIntentPageShow(bundle: Bundle?, sku: String?, isAuto: Boolean) {
        val params = createParams()
        params.putAll(bundleToParams(bundle))
        params["sku"] = sku
        params["auto_launch"] = isAuto.toString()
        AnalyticsManager.getAnalyticsSink().logEvent("event_payment_intent_page_show", params)
    }

    /**
     * Lists the package names of the resolved activities as a JSON array string. A null list
     * leaves "resolve_packages" absent, but the event is still logged.
     */
    fun logResolvedActivityList(resolves: List<ResolveInfo>?) {
        val params = createParams()
        if (resolves != null) {
            try {
                val result = JsonArray()
                for (resolve in resolves) {
                    // An entry whose package name lookup throws is skipped, and the rest are still
                    // collected.
                    try {
                        result.add(resolve.activityInfo.packageName)
                    } catch (_: Exception) {
                    }
                }
                params["resolve_packages"] = result.toString()
            } catch (_: Throwable) {
            }
        }
        AnalyticsManager.getAnalyticsSink().logEvent("event_resolved_activity_list", params)
    }

    /**
     * Sends the same map, with the given event name and "bundle_id", through both logEvent and
     * logEventImmediately.
     */
    fun logRawEvent(event: String, bundleIds: String) {
        val params = createParams()
        params["bundle_id"] = bundleIds
        AnalyticsManager.getAnalyticsSink().logEvent(event, params)
        AnalyticsManager.getAnalyticsSink().logEventImmediately(event, params)
    }

    /**
     * Turns the names into a JSON array under "resolve_packages". A null list still logs the
     * event, without that key.
     */
    @JvmStatic
    fun logResolvedPackages(packageNames: List<String>?) {
        val params = createParams()
        if (packageNames != null) {
            try {
                val packages = JsonArray()
                for (name in packageNames) {
                    packages.add(name)
                }
                params["resolve_packages"] = packages.toString()
            } catch (_: Throwable) {
            }
        }
        AnalyticsManager.getAnalyticsSink().logEvent("event_packages_supporting_customtabs", params)
    }

    /**
     * Like logResolvedActivityList, plus the URL and the channel's name and type when a channel is
     * given.
     */
    fun logIntentResolvedPackages(resolves: List<ResolveInfo>?, url: String?, channel: BillingChannel?) {
        val params = createParams()
        if (resolves != null) {
            try {
                val result = JsonArray()
                for (resolve in resolves) {
                    try {
                        result.add(resolve.activityInfo.packageName)
                    } catch (_: Exception) {
                    }
                }
                params["resolve_packages"] = result.toString()
            } catch (_: Throwable) {
            }
        }
        params["url"] = url
        // Without a channel, "channel_name" and "channel_type" are absent rather than null.
        if (channel != null) {
            params["channel_name"] = channel.channelName
            params["channel_type"] = channel.channelType
        }
        AnalyticsManager.getAnalyticsSink().logEvent("event_intent_resolved_packages", params)
    }

    /**
     * Same layout as the method above, but it takes package names that were already extracted.
     */
    fun logIntentSupportPackages(packageNames: List<String>?, url: String?, channel: BillingChannel?) {
        val params = createParams()
        if (packageNames != null) {
            try {
                val packageNamesJson = JsonArray()
                for (name in packageNames) {
                    try {
                        packageNamesJson.add(name)
                    } catch (_: Exception) {
                    }
                }
                params["resolve_packages"] = packageNamesJson.toString()
            } catch (_: Throwable) {
            }
        }
        params["url"] = url
        if (channel != null) {
            params["channel_name"] = channel.channelName
            params["channel_type"] = channel.channelType
        }
        AnalyticsManager.getAnalyticsSink().logEvent("event_intent_support_packages", params)
    }

    /**
     * Bundle fields only.
     */
    fun logPaymentUserInfoPageShow(bundle: Bundle?) {
        val params = createParams()
        params.putAll(bundleToParams(bundle))
        AnalyticsManager.getAnalyticsSink().logEvent("event_payment_user_info_page_show", params)
    }

    /**
     * Bundle fields only.
     */
    fun logPaymentUserInfoExitClick(bundle: Bundle?) {
        val params = createParams()
        params.putAll(bundleToParams(bundle))
        AnalyticsManager.getAnalyticsSink().logEvent("event_payment_user_info_exit_click", params)
    }

    /**
     * Bundle fields only.
     */
    fun logPaymentUserInfoExitDialogShow(bundle: Bundle?) {
        val params = createParams()
        params.putAll(bundleToParams(bundle))
        AnalyticsManager.getAnalyticsSink().logEvent("event_payment_user_info_exit_dialog_show", params)
    }

    /**
     * The Boolean result becomes "success" or "failed".
     */
    fun logPaymentUserInfoTokenPullResult(result: Boolean, reason: String?, bundle: Bundle?) {
        val params = createParams()
        params.putAll(bundleToParams(bundle))
        params["result"] = if (result) "success" else "failed"
        params["reason"] = reason
        AnalyticsManager.getAnalyticsSink().logEvent("event_payment_user_info_token_pull_result", params)
    }

    /**
     * Bundle fields only.
     */
    fun logPaymentUserInfoExitDialogClickYes(bundle: Bundle?) {
        val params = createParams()
        params.putAll(bundleToParams(bundle))
        AnalyticsManager.getAnalyticsSink().logEvent("event_payment_user_info_exit_dialog_click_yes", params)
    }

    /**
     * Bundle fields plus the SKU, which replaces any "sku" from the bundle.
     */
    fun logPaymentChooseAppClick(bundle: Bundle?, sku: String?) {
        val params = createParams()
        params.putAll(bundleToParams(bundle))
        params["sku"] = sku
        AnalyticsManager.getAnalyticsSink().logEvent("event_payment_choose_app_click", params)
    }

    /**
     * The duration is stored as a Long, unlike most values here, which are strings.
     */
    fun logPaymentPollingDialogClose(bundle: Bundle?, duration: Long) {
        val params = createParams()
        params.putAll(bundleToParams(bundle))
        params["duration"] = duration
        AnalyticsManager.getAnalyticsSink().logEvent("event_payment_polling_dialog_close", params)
    }

    /**
     * Bundle fields only.
     */
    fun logPaymentPollingDialogShow(bundle: Bundle?) {
        val params = createParams()
        params.putAll(bundleToParams(bundle))
        AnalyticsManager.getAnalyticsSink().logEvent("event_payment_polling_dialog_show", params)
    }

    /**
     * Bundle fields only.
     */
    fun logPaymentPollingTimeoutShow(bundle: Bundle?) {
        val params = createParams()
        params.putAll(bundleToParams(bundle))
        AnalyticsManager.getAnalyticsSink().logEvent("event_payment_polling_timeout_show", params)
    }

    /**
     * Adds the SKU and the third argument to the bundle fields.
     */
    fun logDirectLaunchPayment(sku: String?, bundle: Bundle?, isAuto: String?) {
        val params = createParams()
        params.putAll(bundleToParams(bundle))
        params["sku"] = sku
        params["reason"] = isAuto
        AnalyticsManager.getAnalyticsSink().logEvent("event_direct_launch_payment", params)
    }

    /**
     * Bundle fields only.
     */
    fun logPaymentSuccessfulDialogShow(bundle: Bundle?) {
        val params = createParams()
        params.putAll(bundleToParams(bundle))
        AnalyticsManager.getAnalyticsSink().logEvent("event_payment_successful_dialog_show", params)
    }

    /**
     * Bundle fields only.
     */
    fun logUpiPaymentSuccessfulDialogShow(bundle: Bundle?) {
        val params = createParams()
        params.putAll(bundleToParams(bundle))
        AnalyticsManager.getAnalyticsSink().logEvent("event_upi_payment_successful_dialog_show", params)
    }

    /**
     * Bundle fields only.
     */
    fun logPaymentPendingDialogShow(bundle: Bundle?) {
        val params = createParams()
        params.putAll(bundleToParams(bundle))
        AnalyticsManager.getAnalyticsSink().logEvent("event_payment_pending_dialog_show", params)
    }

    /**
     * Records why the channel list could not be shown; no bundle is involved.
     */
    fun logPaymentChannelShowFailed(reason: String?, desc: String?) {
        val params = createParams()
        params["reason"] = reason
        params["error_detail"] = desc
        AnalyticsManager.getAnalyticsSink().logEvent("event_payment_channel_show_failed", params)
    }

    /**
     * "payment_channel" is added only when a response exists; channelsToJson gives "" if rendering
     * fails.
     */
    fun logPaymentChannelLoadResult(result: String?, reason: String?, response: BillingResponse?) {
        val params = createParams()
        params["result"] = result
        params["reason"] = reason
        if (response != null) {
            params["payment_channel"] = channelsToJson(response)
        }
        AnalyticsManager.getAnalyticsSink().logEvent("event_payment_channel_load_result", params)
    }
}

/*
 * Wraps the Play Billing client so the app can connect, query product details, purchases and
 * history, launch purchase, subscription and upgrade flows, and consume purchases. Most results go
 * to callback fields set through chained setters, each wrapping data and the raw response code in
 * a result object. Details, history and purchases become maps keyed by SKU, and purchases must
 * first pass a signature check against the stored public key. connectionState, retryCount and the
 * shutdown flag are shared by clientStateListener, maybeReconnect, a main-looper Handler and
 * reconnectRunnable, which together retry failed connections. Build with create, set listeners,
 * then call startConnection and wait for its callback before buying or querying.
 */
package app.billing2

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.billing.callback.PurchaseFetcher
import app.billing.callback.PurchaseHistoryFetcher
import app.billing.callback.ResultLoader
import app.billing.callback.SkuDetailsFetcher
import app.billing.callback.StringFetcher
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingFlowParams.SubscriptionUpdateParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.nordavik.app.pay.billing.model.SkuItem
import org.json.JSONObject
import app.billing.result.BillingResult as BillingResponse
import security.Security
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The constructor is private, so instances come only from create; the init block at the end calls
 * initialize, which builds the client and the handler.
 */
class BillingManager private constructor(context: Context, publicKey: String) {

    /**
     * These helpers have no instance of their own, so each receives the manager as o or self and
     * reaches its private fields and listeners through it.
     */
    companion object Factory {

        fun create(context: Context, publicKey: String): BillingManager {
            return BillingManager(context, publicKey)
        }

        /**
         * Codes outside the listed constants fall to the else branch, so for example 42 becomes
         * "unknown response 42".
         */
        fun describeResponseCode(billingCode: Int): String {
            return when (billingCode) {
                BillingClient.BillingResponseCode.OK -> "Success"
                BillingClient.BillingResponseCode.USER_CANCELED -> "user_canceled"
                BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> "billing_unavailable"
                BillingClient.BillingResponseCode.ERROR -> "error"
                BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> "service_disconnected"
                BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> "item_already_owned"
                BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> "item_not_owned"
                BillingClient.BillingResponseCode.DEVELOPER_ERROR -> "developer_error"
                BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> "feature_not_supported"
                BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> "item_unavailable"
                BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> "service_unavailable"
                else -> "unknown response $billingCode"
            }
        }

        /**
         * The raw list goes through mapPurchases first, so the listener sees only verified
         * purchases, and gets an empty map when the list is null or empty.
         */
        private fun onPurchasesUpdated(
            o: BillingManager,
            billingResult: BillingResult,
            purchases: List<Purchase>?
        ) {
            o.purchasesListener?.request(
                BillingResponse(o.mapPurchases(purchases), billingResult.responseCode)
            )
        }

        private fun onConsumeResponse(
            o: BillingManager,
            result: BillingResult,
            purchaseToken: String
        ) {
            o.consumeListener?.request(BillingResponse(purchaseToken, result.responseCode))
        }

        /**
         * Records with no SKU are dropped; when two records share a first SKU the later one in the
         * list wins, so two records for "a" give one entry.
         */
        private fun indexPurchaseHistory(purchasesList: List<PurchaseHistoryRecord>?): Map<String, PurchaseHistoryRecord> {
            val purchases: MutableMap<String, PurchaseHistoryRecord> = HashMap()
            if (purchasesList != null && purchasesList.isNotEmpty()) {
                for (item in purchasesList) {
                    if (item.skus.isNotEmpty()) {
                        purchases[item.skus[0]] = item
                    }
                }
            }
            return purchases
        }

        /**
         * A null list gives an empty map, which is what the error paths in querySkuDetails produce
         * because they pass null; a repeated SKU keeps the last details seen.
         */
        private fun indexSkuDetails(skuDetailsList: List<SkuDetails>?): Map<String, SkuDetails> {
            val skuDetails: MutableMap<String, SkuDetails> = HashMap()
            if (skuDetailsList != null && skuDetailsList.isNotEmpty()) {
                for (item in skuDetailsList) {
                    skuDetails[item.sku] = item
                }
            }
            return skuDetails
        }

        /**
         * Runs in the querySkuDetailsAsync callback started by purchase, which already required an
         * Activity, so the cast below holds.
         */
        private fun launchInAppFlow(
            skuId: String,
            self: BillingManager,
            context: Context,
            result: BillingResult,
            skuDetailsList: List<SkuDetails>?
        ) {
            var purchaseParams: BillingFlowParams
            if (skuDetailsList != null && skuDetailsList.size > 0) {
                purchaseParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetailsList[0])
                    .build()
            } else {
                // No details returned: build them from the product id
                val jsonObj = JSONObject()
                jsonObj.put("productId", skuId)
                jsonObj.put("type", BillingClient.SkuType.INAPP)
                // The JSON carries only productId and the in-app type, which is enough for
                // SkuDetails to parse so the flow can still start.
                val skuOverride = SkuDetails(jsonObj.toString())
                purchaseParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuOverride).build()
            }

            val billingResponseCode: BillingResult = self.billingClient!!.launchBillingFlow(
                context as Activity,
                purchaseParams
            )
            self.reportPurchaseResult(
                billingResponseCode.responseCode
            )
        }

        /**
         * @param context Activity required for subscribe purchase in [BillingClient]
         */
        private fun launchSubscriptionFlow(
            self: BillingManager,
            context: Context,
            result: BillingResult,
            skuDetailslist: List<SkuDetails>?
        ) {
            // Unlike launchInAppFlow there is no fallback here: with no details returned, no flow
            // starts and no listener is called.
            if (skuDetailslist != null && skuDetailslist.size > 0) {
                val purchaseParamsBuilder: BillingFlowParams.Builder =
                    BillingFlowParams.newBuilder()
                // For Subscription
                purchaseParamsBuilder.setSkuDetails(skuDetailslist[0])
                val subscribeResult: BillingResult = self.billingClient!!.launchBillingFlow(
                    context as Activity,
                    purchaseParamsBuilder.build()
                )
                self.reportPurchaseResult(subscribeResult.responseCode)
            }
        }

        /**
         * Replaces the subscription bought under oldSkusToken with the queried one; like
         * launchSubscriptionFlow it does nothing when no details come back.
         */
        private fun launchUpgradeFlow(
            oldSkusToken: String,
            self: BillingManager,
            context: Context,
            result: BillingResult,
            skuDetailslist: List<SkuDetails>?
        ) {
            if (skuDetailslist != null && skuDetailslist.size > 0) {
                val updateParams = SubscriptionUpdateParams.newBuilder()
                    .setOldSkuPurchaseToken(oldSkusToken).build()
                val replaceSkuRequest: BillingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetailslist[0])
                    .setSubscriptionUpdateParams(updateParams)
                    .build()
                val upgradeResult: BillingResult = self.billingClient!!.launchBillingFlow(
                    context as Activity,
                    replaceSkuRequest
                )
                self.reportPurchaseResult(upgradeResult.responseCode)
            }
        }
    }

    /**
     * STOP is both the starting state and the state after destroy; startConnection acts only in
     * STOP, ERROR or DISCONNECTED, and only ERROR and DISCONNECTED lead to an automatic retry.
     */
    enum class ConnectionState {
        STOP,
        CONNECTING,
        CONNECTED,
        DISCONNECTED,
        UNAVAILABLE,
        ERROR
    }

    private var publicKey: String = ""
    /**
     * Chooses the retry budget through resolveRetryCountFor: one attempt for an Activity, five
     * otherwise.
     */
    private var activityContext = false
    private var consumeListener: StringFetcher? = null
    private var purchasesListener: PurchaseFetcher? = null
    private var skuDetailsListener: SkuDetailsFetcher? = null
    private var purchaseHistoryListener: PurchaseHistoryFetcher? = null
    private var connectionListener: ResultLoader? = null
    private var handler: Handler? = null
    private var billingClient: BillingClient? = null
    private var autoReconnect = true
    /**
     * Attempts left; restored to the full budget after each successful setup and lowered by one
     * per retry.
     */
    private var retryCount = 0
    /**
     * Checked by maybeReconnect, so a setup or disconnect callback arriving after destroy cannot
     * schedule new retries.
     */
    private val shutdown = AtomicBoolean(false)
    /**
     * Within this class it changes only in startConnection, destroy and the two client state
     * callbacks.
     */
    var connectionState = ConnectionState.STOP

    private val activityRetryLimit = 1
    private val nonActivityRetryLimit = 5
    /**
     * With three seconds and the non-Activity budget of five, a client that keeps failing stops
     * after five retries spread over roughly fifteen seconds.
     */
    private val reconnectDelaySeconds = 3

    /**
     * The handler uses the main looper so retries run on the main thread, and the client is built
     * on the application context so it does not keep the Activity.
     */
    private fun initialize(context: Context, publicKey: String) {
        this.publicKey = publicKey
        activityContext = context is Activity
        retryCount = resolveRetryCountFor(activityContext)
        handler = Handler(Looper.getMainLooper())
        billingClient = BillingClient.newBuilder(context.applicationContext)
            .enablePendingPurchases()
            .setListener(purchasesUpdatedListener)
            .build()
    }

    /**
     * Reads the client's own readiness, not connectionState; billingClient is assigned during
     * construction, so the assertion holds.
     */
    val isReady: Boolean
        get() = billingClient!!.isReady

    /**
     * A non-Activity context throws IllegalArgumentException before the other checks; a null item
     * or missing productId returns without calling any listener.
     */
    fun purchase(context: Context, item: SkuItem?) {
        requireActivity(context, "invalid context to purchase sku.")
        if (billingClient == null || item == null) {
            return
        }

        // Without cached details the product is looked up as an in-app item and launchInAppFlow
        // continues in the callback; with details the flow launches at once.
        if (item.skuDetail == null) {
            val productId = item.productId ?: return
            val skuList: MutableList<String> =
                ArrayList()
            skuList.add(productId)
            val params: SkuDetailsParams = SkuDetailsParams.newBuilder()
                .setType(BillingClient.SkuType.INAPP)
                .setSkusList(skuList).build()
            billingClient!!.querySkuDetailsAsync(params) { billingResult, list ->
                launchInAppFlow(productId, this, context, billingResult, list)
            }
        } else {
            val skuDetails = item.skuDetail ?: return
            val purchaseParams: BillingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build()
            val subscribeResult: BillingResult = billingClient!!.launchBillingFlow(
                context as Activity,
                purchaseParams
            )
            reportPurchaseResult(subscribeResult.responseCode)
        }
    }

    /**
     * Query information about a list of SKUs from Google Play.
     *
     * @param skuType The SkuDetailsParams SKU type (BillingClient.SkuType.INAPP, or BillingClient.SkuType.SUBS)
     * @param skuList The list of SKU to query for
     */
    fun querySkuDetails(skuType: String?, skuList: List<String>?) {
        // Both bad-argument paths answer through skuDetailsResponseListener with ERROR and a null
        // list, so skuDetailsListener receives an empty map rather than no call.
        if (skuType != null && skuList != null) {
            try {
                val params: SkuDetailsParams =
                    SkuDetailsParams.newBuilder()
                        .setType(skuType).setSkusList(skuList)
                        .build()
                billingClient?.querySkuDetailsAsync(params, skuDetailsResponseListener)
            } catch (ex: IllegalArgumentException) {
                ex.printStackTrace()
                val result = BillingResult.newBuilder()
                    .setResponseCode(BillingClient.BillingResponseCode.ERROR)
                    .setDebugMessage(ex.message!!)
                    .build()
                skuDetailsResponseListener.onSkuDetailsResponse(result, null)
            }
            return
        }
        val result = BillingResult.newBuilder()
            .setResponseCode(BillingClient.BillingResponseCode.ERROR)
            .setDebugMessage("Param is null")
            .build()
        skuDetailsResponseListener.onSkuDetailsResponse(result, null)
    }

    /**
     * Query the purchase history.
     *
     * @param skuType is one of the data types supported by the Google Play Billing Library
     */
    fun queryPurchaseHistory(skuType: String?) {
        // A null type returns without notifying purchaseHistoryListener.
        if (skuType == null) {
            return
        }
        billingClient?.queryPurchaseHistoryAsync(
            skuType,
            purchaseHistoryResponseListener
        )
    }

    /**
     * Answers the caller's listener directly, and its purchases do not pass through mapPurchases.
     * A null type yields ERROR with an empty list; an IllegalStateException is printed and no
     * answer is sent.
     */
    fun queryPurchases(skuType: String?, listener: PurchasesResponseListener?) {
        if (listener == null) {
            return
        }
        if (skuType == null) {
            listener.onQueryPurchasesResponse(
                BillingResult.newBuilder()
                    .setResponseCode(BillingClient.BillingResponseCode.ERROR)
                    .build(),
                ArrayList()
            )
        } else {
            try {
                billingClient!!.queryPurchasesAsync(skuType, listener)
            } catch (ex: IllegalStateException) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Each setter replaces the previous callback, with null clearing it, and returns this so calls
     * chain after create.
     */
    fun setConsumeListener(l: StringFetcher?): BillingManager {
        consumeListener = l
        return this
    }

    fun setPurchasesListener(l: PurchaseFetcher?): BillingManager {
        purchasesListener = l
        return this
    }

    fun setSkuDetailsListener(l: SkuDetailsFetcher?): BillingManager {
        skuDetailsListener = l
        return this
    }

    fun setPurchaseHistoryListener(l: PurchaseHistoryFetcher?): BillingManager {
        purchaseHistoryListener = l
        return this
    }

    fun setConnectionListener(l: ResultLoader?): BillingManager {
        connectionListener = l
        return this
    }

    /**
     * Calls during CONNECTING or CONNECTED are ignored, so repeated calls do not open parallel
     * connections; the outcome arrives in clientStateListener.
     */
    fun startConnection() {
        if (isDisconnectedState()) {
            connectionState = ConnectionState.CONNECTING
            billingClient!!.startConnection(clientStateListener)
        }
    }

    /**
     * The flag is set before the pending retry is removed, so maybeReconnect refuses to schedule
     * from then on; errors from endConnection are printed and swallowed.
     */
    fun destroy() {
        shutdown.set(true)
        handler?.removeCallbacks(reconnectRunnable)
        try {
            billingClient?.endConnection()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        connectionState = ConnectionState.STOP
        connectionListener = null
        consumeListener = null
        purchasesListener = null
        skuDetailsListener = null
    }

    private fun isDisconnectedState(): Boolean {
        return when (connectionState) {
            ConnectionState.STOP, ConnectionState.ERROR, ConnectionState.DISCONNECTED -> true
            else -> false
        }
    }

    /**
     * The flow methods later cast the context to Activity for launchBillingFlow, so this check
     * keeps that cast from failing.
     */
    private fun requireActivity(context: Context, msg: String) {
        require(context is Activity) { msg }
    }

    /**
     * Same shape as purchase but with the subscription type; when details must be queried,
     * launchSubscriptionFlow finishes in the callback.
     */
    fun subscribe(context: Context, item: SkuItem?) {
        requireActivity(context, "invalid context to subscribe sku.")
        if (billingClient == null || item == null) {
            return
        }
        if (item.skuDetail == null) {
            val productId = item.productId ?: return
            val skuList: MutableList<String> =
                ArrayList()
            skuList.add(productId)
            val params: SkuDetailsParams = SkuDetailsParams.newBuilder()
                .setType(BillingClient.SkuType.SUBS)
                .setSkusList(skuList).build()
            billingClient!!.querySkuDetailsAsync(params) { billingResult, list ->
                launchSubscriptionFlow(this, context, billingResult, list)
            }
        } else {
            val skuDetails = item.skuDetail ?: return
            val purchaseParamsBuilder: BillingFlowParams.Builder =
                BillingFlowParams.newBuilder()
            // For Subscription
            purchaseParamsBuilder.setSkuDetails(skuDetails)
            val subscribeResult: BillingResult = billingClient!!.launchBillingFlow(
                context as Activity,
                purchaseParamsBuilder.build()
            )
            reportPurchaseResult(subscribeResult.responseCode)
        }
    }

    /**
     * An empty oldSkusToken returns silently like a null item; the token is passed through
     * SubscriptionUpdateParams to name the subscription being replaced.
     */
    fun upgrade(context: Context, oldSkusToken: String, item: SkuItem?) {
        requireActivity(context, "invalid context to upgrade sku.")
        if (billingClient == null || item == null || TextUtils.isEmpty(oldSkusToken)) {
            return
        }
        if (item.skuDetail == null) {
            val productId = item.productId ?: return
            val skuList: MutableList<String> =
                ArrayList()
            skuList.add(productId)
            val params: SkuDetailsParams = SkuDetailsParams.newBuilder()
                .setSkusList(skuList).setType(BillingClient.SkuType.SUBS).build()
            billingClient!!.querySkuDetailsAsync(params) { billingResult, list ->
                launchUpgradeFlow(oldSkusToken, this, context, billingResult, list)
            }
        } else {
            val skuDetails = item.skuDetail ?: return
            val updateParams = SubscriptionUpdateParams.newBuilder()
                .setOldSkuPurchaseToken(oldSkusToken).build()
            val replaceSkuRequest: BillingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .setSubscriptionUpdateParams(updateParams)
                .build()
            val upgradeResult: BillingResult = billingClient!!.launchBillingFlow(
                context as Activity,
                replaceSkuRequest
            )
            reportPurchaseResult(upgradeResult.responseCode)
        }
    }

    /**
     * Only launch failures are sent here, with a null map; for example ITEM_ALREADY_OWNED reaches
     * purchasesListener at once, while an OK launch reports later through
     * purchasesUpdatedListener.
     */
    private fun reportPurchaseResult(responseCode: Int) {
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            purchasesListener?.request(BillingResponse<Map<String, Purchase>?>(null, responseCode))
        }
    }

    /**
     * Purchases through the launchBillingFlow(Activity, BillingFlowParams)
     * method are processed here.
     */
    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
        onPurchasesUpdated(this, billingResult, purchases)
    }

    /**
     * Carries both real query results and the ERROR results built locally in querySkuDetails to
     * skuDetailsListener.
     */
    private val skuDetailsResponseListener =
        SkuDetailsResponseListener { billingResult, skuDetailsList ->
            skuDetailsListener?.request(
                BillingResponse(indexSkuDetails(skuDetailsList), billingResult.responseCode)
            )
        }
    private val purchaseHistoryResponseListener =
        PurchaseHistoryResponseListener { billingResult, purchasesList ->
            purchaseHistoryListener?.request(
                BillingResponse(indexPurchaseHistory(purchasesList), billingResult.responseCode)
            )
        }

    /** Keeps only purchases whose signature verifies, keyed by their first SKU. */
    fun mapPurchases(result: List<Purchase>?): Map<String, Purchase> {
        val purchases: MutableMap<String, Purchase> = HashMap()
        if (result != null && result.isNotEmpty()) {
            for (item in result) {
                val purchaseValidateResult =
                    Security.verifyPurchase(
                        publicKey,
                        item.originalJson, item.signature
                    )
                // Both conditions must hold; two verified purchases whose first SKU is "a" leave
                // only the later one in the map.
                if (purchaseValidateResult && item.skus.size > 0) {
                    purchases[item.skus[0]] = item
                }
            }
        }
        return purchases
    }

    /**
     * Each setup result or disconnect updates connectionState and then lets maybeReconnect decide
     * whether to retry.
     */
    private val clientStateListener = object : BillingClientStateListener {
        override fun onBillingSetupFinished(result: BillingResult) {
            // The listener is called before connectionState changes, so during its callback the
            // state still reads CONNECTING.
            val billingResult = BillingResponse<Any>(result.responseCode)
            connectionListener?.request(billingResult)

            when (billingResult.code) {
                // Success restores the full budget, so a later disconnect gets fresh attempts.
                0 -> {// OK
                    connectionState = ConnectionState.CONNECTED
                    retryCount = resolveRetryCountFor(
                        activityContext
                    )
                }

                -1 -> connectionState = ConnectionState.DISCONNECTED
                // Every code not matched above becomes ERROR, which maybeReconnect retries, while
                // UNAVAILABLE never leads to a retry.
                3 -> connectionState = ConnectionState.UNAVAILABLE
                else -> connectionState = ConnectionState.ERROR
            }

            maybeReconnect()
        }

        override fun onBillingServiceDisconnected() {
            // The connection listener is cancelled rather than given a result, then the retry path
            // runs as it does for a failed setup.
            connectionListener?.cancel()
            connectionState = ConnectionState.DISCONNECTED
            maybeReconnect()
        }
    }

    /**
     * A null purchase throws; the outcome comes back through consumeResponseListener together with
     * the purchase token, not as a return value.
     */
    fun consume(purchase: Purchase?) {
        if (purchase == null) {
            throw IllegalArgumentException("purchase is null, cannot consume.")
        }

        val params = ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
        billingClient!!.consumeAsync(params, consumeResponseListener)
    }

    private val consumeResponseListener = ConsumeResponseListener { billingResult, purchaseToken ->
        onConsumeResponse(this, billingResult, purchaseToken)
    }

    /**
     * With a budget of five, each failed start schedules a retry that lowers the count from 5 down
     * to 0, and the failure after the fifth retry stops at this check.
     */
    private fun maybeReconnect() {
        if (autoReconnect == false) {
            return
        }
        if (shutdown.get()) {
            return
        }
        if (retryCount <= 0) {
            return
        }
        when (connectionState) {
            ConnectionState.ERROR, ConnectionState.DISCONNECTED -> scheduleReconnect()
            else -> {
            }
        }
    }

    private fun scheduleReconnect() {
        // Removing first keeps at most one retry pending even when several failures arrive close
        // together.
        handler!!.removeCallbacks(reconnectRunnable)
        handler!!.postDelayed(
            reconnectRunnable,
            TimeUnit.SECONDS.toMillis(reconnectDelaySeconds.toLong())
        )
    }

    /**
     * The decrement comes before the start, so the count reaches zero on the last permitted
     * attempt; startConnection itself skips if the state is no longer a disconnected one.
     */
    private fun retryConnection(self: BillingManager) {
        self.retryCount -= 1
        self.startConnection()
    }

    /**
     * Held in one property so the same Runnable can be posted, replaced and removed on the
     * handler.
     */
    private val reconnectRunnable: Runnable = Runnable { retryConnection(this) }

    private fun resolveRetryCountFor(isActivity: Boolean): Int {
        return if (isActivity) {
            activityRetryLimit
        } else {
            nonActivityRetryLimit
        }
    }

    // Runs after all listeners above are created, so the client gets a non-null listener
    init {
        initialize(context, publicKey)
    }
}

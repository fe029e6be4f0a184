/*
 * Restores purchases the user already owns. Once the billing connection reports success, owned
 * in-app purchases and subscriptions are fetched, mapped by the client and each sent to
 * PurchaseVerifier, whose result flows into handleRestoreResult. A verified result updates the
 * account info through PayIntermediary and consumes in-app items. When its state is still
 * unreported, revenue and a purchase event are logged, priced from the cached SKU data. Every
 * result reaching handleRestoreResult, verified or not, is logged as a billing verification, while
 * the subscription purchase history is fetched alongside and only its first successful result is
 * kept.
 */
package app.billing2

import android.text.TextUtils

import app.billing.SkuCacheManager

import app.billing.callback.PurchaseHistoryFetcher
import app.billing.callback.ResultLoader
import app.billing.callback.StringFetcher

import app.billing.result.BillingResult

import app.callback.BillingListener
import app.callback.ClientListener
import app.callback.PaymentAnalytics

import model.IabVerifyResponse as VerifyResponse

import pay.PayIntermediary

import com.nordavik.app.R

import app.state.VerifyState

import app.util.AssetUtils

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.nordavik.app.pay.billing.model.SkuItem

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Singleton that, on creation, creates the billing client and wires the connection, purchase and
 * history listeners to it, registers itself with PayIntermediary and connects; a successful
 * connection restores the owned purchases. AppStarter creates it.
 */
class BillingManager2 private constructor() : ClientListener, BillingListener {
    companion object {
        private var instance: BillingManager2? = null

        /**
         * Double-checked: the outer test skips the lock once an instance exists, and the inner
         * test stops a caller that waited on the lock from building a second one.
         */
        fun getInstance(): BillingManager2? {
            if (instance == null) {
                synchronized(BillingManager2::class.java) {
                    if (instance == null) {
                        instance = BillingManager2()
                    }
                }
            }
            return instance
        }
    }

    // region Fields
    private val billingClientLazy by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // Runs on the first read of client, which init performs, so the context and the
        // billing_public_key resource are read while the singleton is being constructed.
        BillingClientFactory.create()
    }

    private val initialized = AtomicBoolean(false)
    /**
     * Stays null until the first successful history result; after that the check in
     * purchaseHistoryListener keeps it from being replaced.
     */
    private var purchaseHistory: Map<String, PurchaseHistoryRecord>? = null

    /**
     * Installed as the connection listener, so only a non-null, successful connection result
     * starts the restore; a failed or null result does nothing.
     */
    private val purchaseUpdateListener: ResultLoader = object : ResultLoader {
        override fun request(result: BillingResult<*>?) {
            if (result != null && result.isSuccess) {
                queryInapp()
                querySubs()
                // Only subscription history is requested; its result arrives in
                // purchaseHistoryListener.
                client.queryPurchaseHistory(BillingClient.SkuType.SUBS)
            }
        }

        override fun cancel() {}
    }

    /** Keeps the first successful purchase history result */
    private val purchaseHistoryListener: PurchaseHistoryFetcher = PurchaseHistoryFetcher { result ->
        if (result != null) {
            if (result.isSuccess && purchaseHistory == null) {
                val history: Map<String, PurchaseHistoryRecord>? = result.data
                // The copy keeps later changes to the result's own map out of the stored history.
                // Null data still becomes an empty map, so even an empty success counts as loaded
                // and blocks later results.
                purchaseHistory = if (history != null) {
                    HashMap(history)
                } else {
                    HashMap()
                }
            }
        }
    }

    /**
     * Set as the consume listener in init, so each consume issued by handleRestoreResult ends up
     * logged here.
     */
    private val restoreListener = RestoreListener()

    private val client: BillingManager
        get() = billingClientLazy
//endregion

    init {
        client.setConnectionListener(purchaseUpdateListener)
        client.setConsumeListener(restoreListener)
        client.setPurchaseHistoryListener(purchaseHistoryListener)
        PayIntermediary.addClientListener(this)
        PayIntermediary.addBillingListener(this)
        // All listeners are attached before connecting, so the connection result and later
        // purchase and history results reach them.
        client.startConnection()
    }

    // region Data loading / helpers
    private fun getSkuItems(): Map<String, SkuItem> {
        // Merges every cached group into one map keyed by SKU id; an id present in several groups
        // keeps the item from the group iterated last. An empty cache gives an empty map.
        val map: MutableMap<String, SkuItem> = HashMap()
        val localData: Map<Int, Map<String, SkuItem>> = SkuCacheManager(null).loadCache()
        if (localData.isEmpty()) {
            return map
        }
        for (value in localData.values) {
            if (value.isEmpty()) {
                continue
            }
            map.putAll(value)
        }
        return map
    }

    /**
     * A null or empty id, an empty cache or an unknown id all give null.
     */
    private fun getSkuItem(skuId: String?): SkuItem? {
        return if (TextUtils.isEmpty(skuId)) {
            null
        } else if (!getSkuItems().isEmpty()) {
            getSkuItems()[skuId]
        } else {
            null
        }
    }

    private fun reportRestore(productId: String, result: VerifyResponse, p: Purchase) {
        val skuItem: SkuItem? = getSkuItem(productId)
        if (skuItem != null) {
            // Only a verification whose state is still unreported is logged, so a restore already
            // reported isn't counted again.
            if (result.state == VerifyState.unreported()) {
                val extra: MutableMap<String, Any> = AssetUtils.getPurchaseParams(p)
                val discount: Float = skuItem.logPurchasediscount
                val priceMicros = skuItem.priceMicros
                // The cached price is scaled by the logged discount and truncated to whole micros,
                // e.g. 4,990,000 micros at 0.8 gives 3,992,000.
                val realPrice = (priceMicros * discount).toLong()
                PaymentAnalytics.logRevenue(AssetUtils.microsToAmount(realPrice),
                    skuItem.currency,
                    extra
                )
                // These keys are put just before logPurchaseEvent; logRevenue was called earlier
                // with this same map object.
                extra["extra_payment"] = "GOOGLE"
                extra["root"] = "restore"
                PaymentAnalytics.logPurchaseEvent(extra)
            }
        }
    }

    /**
     * Queries the owned in-app purchases and verifies each of them
     */
    private fun queryInapp() {
        // The raw list from the client is cast unchecked to List<Purchase> before being handled.
        client.queryPurchases(
            BillingClient.SkuType.INAPP
        ) { billingResult: com.android.billingclient.api.BillingResult, list: List<*> ->
            onInappResult(
                billingResult,
                list as List<Purchase>
            )
        }
    }

    private fun onInappResult(billingResult: com.android.billingclient.api.BillingResult, list: List<Purchase>) {
        // The billing result isn't consulted here; whatever list arrived is mapped and verified.
        val map = client.mapPurchases(list)
        handlePurchases(map, BillingClient.SkuType.INAPP)
    }

    private fun handlePurchases(
        map: Map<String, Purchase?>?,
        type: String
    ) {
        // Purchases with no SKUs are skipped, and only the first SKU of each is verified, with
        // empty source type and sid.
        if (map.isNullOrEmpty()) return
        for (value in map.values) {
            if (value == null || value.skus.isEmpty()) {
                continue
            }
            val productId = value.skus[0]
            val purchaseToken = value.purchaseToken
            // Each verification runs on its own, so results can reach handleRestoreResult in any
            // order.
            PurchaseVerifier.verifyPurchase(
                productId,
                purchaseToken,
                type,
                "",
                "") { result ->
                handleRestoreResult(value, type, result)
            }
        }
    }

    private fun handleRestoreResult(
        p: Purchase,
        productType: String,
        result: VerifyResponse?
    ) {
        // Success means code 1 and a state other than invalid, per
        // PurchaseVerifier.isPurchaseSuccess.
        val isSuccess = PurchaseVerifier.isPurchaseSuccess(result)
        if (isSuccess && result != null) {
            PayIntermediary.updateAccountInfo(result.accountInfo)
            // Subscriptions are never consumed; only in-app purchases are.
            if (TextUtils.equals(productType, BillingClient.SkuType.INAPP)) {
                // Consume the in-app purchase once its restore is verified.

                client.consume(p)
            }
            reportRestore(p.skus[0], result, p);
        }
        // Price and currency are logged only when the SKU is cached. An exception from the lookup
        // or the first log call falls back to a log with those fields null.
        try {
            val skuItem: SkuItem? = getSkuItem(p.skus[0])
            if (skuItem != null) {
                PaymentAnalytics.logBillingVerify(
                    p,
                    result,
                    "restore",
                    AssetUtils.microsToAmount(skuItem.priceMicros).toString(),
                    skuItem.currency,
                    "restore",
                    null,
                    null,
                    null,
                    skuItem.type.toString()
                )
            } else {
                PaymentAnalytics.logBillingVerify(
                    p,
                    result,
                    "restore",
                    null,
                    null,
                    "restore",
                    null,
                    null,
                    null,
                    null
                )
            }
        } catch (e: Exception) {
            PaymentAnalytics.logBillingVerify(
                p,
                result,
                "restore",
                null,
                null,
                "restore",
                null,
                null,
                null,
                null
            )
        }
    }

    /**
     * Queries the owned subscriptions and verifies each of them,
     * unless the config is enabled
     */
    private fun querySubs() {
        val config = PayIntermediary.getConfig()
        if (config != null && config.isActiveSubsQuery) return
        client.queryPurchases(
            BillingClient.SkuType.SUBS
        ) { billingResult: com.android.billingclient.api.BillingResult, list: List<*> ->
            onSubsResult(
                billingResult,
                list as List<Purchase>
            )
        }
    }

    private fun onSubsResult(billingResult: com.android.billingclient.api.BillingResult, list: List<Purchase>) {
        val map = client.mapPurchases(list)
        handlePurchases(map, BillingClient.SkuType.SUBS)
    }

    // endregion

    // region Factory
    private object BillingClientFactory {
        /**
         * Reads the context and public key from PayIntermediary, so it must be ready before the
         * first getInstance call.
         */
        fun create(): BillingManager {
            return BillingManager
                .create(
                    PayIntermediary.getContext(),
                    PayIntermediary.getContext().getString(R.string.billing_public_key)
                )
        }
    }

    //endregion

    class RestoreListener : StringFetcher {
        /**
         * The consume result, possibly null, is logged under the restore label.
         */
        override fun request(result: BillingResult<String?>?) {
            PaymentAnalytics.logBillingConsume(result, "restore", null, null);
        }
    }
}

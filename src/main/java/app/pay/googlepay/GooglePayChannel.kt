/*
 * Connects a payment proxy to a BillingManager and reports store products and purchases back to
 * the app. release() creates the manager and registers the listeners, and a successful connection
 * asks for SKU details and for owned purchases. SKU details go into SkuCacheManager, whose change
 * callback onSkuItemsChanged filters and sorts the items, attaches owned purchases from the shared
 * purchases map, and posts the result to payCallback on the main thread. Owned or newly bought
 * purchases are checked through PurchaseVerifier, with a counter so the final result goes out
 * once. reset() undoes release(), and every billing call does nothing until release() has run.
 */
package app.pay.googlepay

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.analytics.AnalyticsManager
import io.reactivex.disposables.Disposable as Cancellable
import app.billing.SkuCacheListener
import app.billing.SkuCacheManager
import app.billing.callback.PurchaseFetcher
import app.billing.callback.ResultLoader
import app.billing.callback.SkuDetailsFetcher
import app.billing.callback.StringFetcher
import app.billing.result.BillingResult
import app.billing.SkuType
import app.billing.response.ResponseCodes
import app.billing2.BillingManager
import app.billing2.PurchaseVerifier
import app.billing2.ResultCallback
import app.callback.PaymentAnalytics
import app.dialog.LearnMoreDialog
import app.pay.flow.BillingFlowCallbacks
import app.pay.flow.BillingListener
import app.pay.flow.Dismissible
import app.util.AssetUtils
import com.alibaba.fastjson.JSON
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.nordavik.app.R
import com.nordavik.app.pay.billing.model.SkuItem
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.Locale

/**
 * Context is forced non-null here, so constructing with null throws; setupCallback receives every
 * non-null connection result, successful or not.
 */
class GooglePayChannel(context: Context?, proxyCallback: BillingFlowCallbacks, private val payCallback: BillingListener?, private val setupCallback: ResultCallback) : PaymentProxy(context!!, proxyCallback), SkuCacheListener {

	companion object {
		private val TAG = GooglePayChannel::class.java.simpleName
	}

	/**
	 * Null until release() and after destroy is not cleared, so every use goes through safe calls.
	 */
	private var billing: BillingManager? = null

	/**
	 * Constructed with this as its listener, so cache changes come back through onSkuItemsChanged.
	 */
	private val productManager = SkuCacheManager(this)
	/**
	 * Owned purchases; onSkuItemsChanged looks them up by productId, and consumed tokens are
	 * removed in purchaseListener.
	 */
	private val purchases = HashMap<String, Purchase>()
	/**
	 * Handles of verification requests, all disposed in reset() so their callbacks stop.
	 */
	private val pendingVerifications = HashSet<Cancellable>()
	/**
	 * When null, the post in onSkuItemsChanged is skipped and payCallback gets no SKU list.
	 */
	private var mainHandler: Handler? = null

	override val channelType: String
		get() = "GOOGLEPAY"

	override fun hasUserInfoUrl(): Boolean = false

	override fun startPayment(context: Context, skuItem: SkuItem, dismissible: Dismissible?) {
		if (isValidSku(skuItem)) launchPurchaseFlow(context, skuItem, null, dismissible)
		else reportFailure(skuItem, "invalid skuItem", null)
	}

	private val billingListener = object : ResultLoader {

		override fun request(result: BillingResult<*>?) {
			result?.let {
				PaymentAnalytics.logBillingSetup(it, source, targetJid)
				if (it.isSuccess) {
					// SKU details are requested before purchases, and purchases are queried with
					// reporting on.
					onPurchaseEventLoaded()
					queryPurchases(true)
				}
				setupCallback.onResult(it)
			}
		}

		override fun cancel() {
			PaymentAnalytics.logBillingDisconnected(source)
		}

	}

	private val restoreCallback = PurchaseQueryCallback(proxyCallback, this)

	private val purchaseListener = object : StringFetcher {
		override fun request(result: BillingResult<String?>?) {
			if (result!!.isSuccess) {
				// Drops every stored purchase with the consumed token, so a consumed in-app item
				// stops showing as owned.
				removeMatchingPurchases(result.data, purchases)
			}
			PaymentAnalytics.logBillingConsume(result, source, targetJid, sourceType)
		}
	}

	private val skuDetailsListener = object : SkuDetailsFetcher {
		override fun request(result: BillingResult<Map<String, SkuDetails>?>?) {
			// A failed or missing result passes null to the cache instead of stale data.
			productManager.updateStoreSkus(if (result?.isSuccess == true) {
				result.data
			} else {
				null
			})
		}
	}

	override fun reset() {
		super.reset()

		try {
			// Clearing queued posts first keeps a pending onSkuDetailsLoaded from firing after
			// reset.
			mainHandler?.removeCallbacksAndMessages(null)
			mainHandler = null
		} catch (e: Exception) {
			e.printStackTrace()
		}
		try {
			// Exceptions here are swallowed so the cache release and disposal below still run.
			billing?.run {
				destroy()
                setConnectionListener(null)
                setPurchasesListener(null)
                setConsumeListener(null)
                setSkuDetailsListener(null)
                setPurchaseHistoryListener(null)
			}
		} catch (e: Exception) {
		}

		productManager.release()

		AssetUtils.disposeAll(pendingVerifications)
	}

	/**
	 * Reconnects billing and reloads cached products, which repeats the setup path on success.
	 */
	override fun onBackPressed() {
		billing?.startConnection()

		productManager.asyncLoadData()
	}

	override fun copy(): PaymentProxy {
		// The copy forwards payments to this instance instead of opening a second connection.
		return GooglePayChildChannel(context, callback, this)
	}

	/**
	 * In-app purchases are always verified; subscriptions are only stored when the config flag is
	 * on, otherwise verified too.
	 */
	private fun queryPurchases(shouldVerify: Boolean) {
		billing?.run {
			queryPurchases(SkuType.INAPP.toString()) {
				_, list ->
				verifyPurchases(mapPurchases(list), shouldVerify, false)
			}

			val activeSubsQuery = AnalyticsManager.config.isActiveSubsQuery

			if (activeSubsQuery) {
				queryPurchases(SkuType.SUBS.toString()) {
					_, list ->
					storePurchases(mapPurchases(list))
				}
			} else {
				queryPurchases(SkuType.SUBS.toString()) {
					_, list ->
					verifyPurchases(mapPurchases(list), shouldVerify, false)
				}
			}


		}
	}

	/**
	 * With three purchases of which two have SKU data in the cache, counter goes to 2; the first
	 * callback lowers it to 1, the second to 0, which sends that purchase's result to payCallback
	 * and dismisses loading. If none match, counter stays 0 and loading is dismissed right after
	 * the loop.
	 */
	private fun verifyPurchases(purchases: Map<String, Purchase>?, shouldReport: Boolean, shouldFinish: Boolean) {
		if (purchases != null && purchases.isNotEmpty()) {
			val iabSkus = productManager.getAllIabSkus()
			// number of verifications still running
			val counter = intArrayOf(0)
			storePurchases(purchases)

			for (purchase in purchases.values) {
				// Purchases without SKUs or unknown to the cache are skipped and never counted.
				if (purchase == null || purchase.skus.isEmpty()) continue
				val skuData = iabSkus[purchase.skus[0]] ?: continue
				// The item is looked up only if a successful callback needs it.
				val skuItem by lazy { productManager.getAllSkuItems()[skuData.sku] }
				val purchaseData: MutableMap<String, Any?> = HashMap(AssetUtils.getPurchaseParams(purchase))
				purchaseData.putAll(AssetUtils.bundleToMap(bundle))
				purchaseData["source"] = source
				purchaseData["source_type"] = sourceType
				counter[0]++
				PurchaseVerifier.verifyPurchase(purchase.skus[0], purchase.purchaseToken, skuData.type, sourceType, sid) {
					result ->
					var money = 0.0
					var currency: String? = null
					val isPurchaseSuccess = PurchaseVerifier.isPurchaseSuccess(result)
					if (isPurchaseSuccess) {
						if (result != null) AnalyticsManager.updateAccountInfo(result.accountInfo)
						// Only in-app items are consumed after verification; subscriptions stay
						// owned.
						if (InappTypeChecker.isInapp(skuData.type)) billing?.consume(purchase)
						skuItem?.let { skuItem ->
							if (result?.code == ResponseCodes.ok()) {
								money = AssetUtils.microsToAmount(skuItem.priceMicros)
								currency = skuItem.currency
								purchaseData["extra_payment"] = "GOOGLE"
								purchaseData["sku"] = purchase.skus[0]
								purchaseData["extra_price_micros"] = money
								purchaseData["currency"] = currency
								purchaseData["root"] = root
								purchaseData["targetJid"] = targetJid
								purchaseData["story_id"] = storyId
								purchaseData["step"] = step
								PaymentAnalytics.logPurchaseEvent(purchaseData)
							}
						}
					}
					counter[0]--
					if (counter[0] == 0) {
						// The type string is upper-cased with Locale.US so it matches the SkuType
						// names.
						payCallback?.onPurchaseResult(result, shouldReport, SkuType.valueOf(skuData.type.toUpperCase(Locale.US)), purchase)
						dismissLoading()
					}
					PaymentAnalytics.logBillingVerify(purchase, result, source, money.toString(), currency, root, storyId, step, targetJid, sourceType)
				}?.let {
					pendingVerifications.add(it)
				}
			}
			if (counter[0] == 0) {
				dismissLoading()
			}
			return
		}
		dismissLoading()
	}

	/**
	 * Handles purchase flow results: logs the current item's price, then verifies or re-queries.
	 */
	class PurchaseQueryCallback(private val callback: BillingFlowCallbacks, private val channel: GooglePayChannel) : PurchaseFetcher {

		override fun request(result: BillingResult<Map<String, Purchase>?>?) {
			// Falls back to empty price and currency when no SKU item is set.
			callback.getSkuItem().let { if (it != null) "${AssetUtils.microsToAmount(it.priceMicros)}" to it.currency else "" to "" }.let {
				(price, currency) ->
				PaymentAnalytics.logBillingPurchase(result, channel.source, price, currency, channel.root, channel.targetJid, channel.sourceType)
			}
			if (result!!.isSuccess) {
				channel.verifyPurchases(result.data, shouldReport = false, shouldFinish = true)
			} else {
				// Code 7 triggers a purchase query without reporting; any other failure just
				// dismisses loading.
				if (result.code == 7) {
					channel.queryPurchases(false)
				} else {
					channel.dismissLoading()
				}
			}
		}
	}

	/**
	 * Scans every entry; TextUtils.equals also treats two null tokens as equal.
	 */
	private fun removeMatchingPurchases(purchaseToken: String?, purchases: MutableMap<String, Purchase>) {
		val iterator = purchases.entries.iterator()
		while (iterator.hasNext()) {
			val data = iterator.next()
			data.value?.let {
				if (TextUtils.equals(it.purchaseToken, purchaseToken)) {
					iterator.remove()
				}
			}
		}
	}

	/**
	 * Republishes cached items only when both the new purchases and the cache are non-empty.
	 */
	private fun storePurchases(purchases: Map<String, Purchase>) {
		if (purchases.isEmpty()) return
		this.purchases.putAll(purchases)
		if (productManager.getCache().isEmpty()) return
		onSkuItemsChanged(productManager.getCache())
	}

	/**
	 * Returns true only when a flow started; the dismissible is dismissed on every path. An item
	 * counts as unusable when null, or when it has an empty productId and no skuDetail.
	 */
	private fun launchPurchaseFlow(context: Context, skuItem: SkuItem?, oldSkus: ArrayList<String>?, dismissible: Dismissible?): Boolean {
		PaymentAnalytics.logBillingClick(skuItem, oldSkus, billing?.isReady ?: false, source, root, targetJid, sourceType)
		if (billing?.isReady == true) {
			if (skuItem == null || TextUtils.isEmpty(skuItem.productId) && skuItem.skuDetail == null) {
				dismissible?.dismiss()
				return false
			}
			showLoading()
			if (skuItem.type == SkuType.INAPP) {
                billing?.purchase(context, skuItem)
			} else if (skuItem.type == SkuType.SUBS) {
				// A non-empty oldSkus list makes this an upgrade instead of a new subscription.
				if (oldSkus.isNullOrEmpty()) {
                    billing?.subscribe(context, skuItem)
				} else {
                    billing?.upgrade(context, "", skuItem)
				}
			}
			dismissible?.dismiss()
			return true
		} else {
			// When billing is not ready the context must be an Activity; the dialog shows only if
			// it is still alive.
			if (AssetUtils.isActivityAlive(context as Activity)) {
				LearnMoreDialog.show(context, null)
			}
			dismissible?.dismiss()
			return false
		}
	}

	private object InappTypeChecker {
		fun isInapp(type: String): Boolean {
			return TextUtils.equals(type, SkuType.INAPP.toString())
		}
	}

	/**
	 * Purchase and consume listeners are set only for an Activity context, so other contexts get
	 * no flow results.
	 */
	override fun release() {
		mainHandler = Handler(Looper.getMainLooper())
		billing = BillingManager.create(context,
				AnalyticsManager.getApplication().getString(R.string.billing_public_key))
		billing?.run {
			setConnectionListener(billingListener)
			if (context is Activity) {
				setPurchasesListener(restoreCallback)
				setConsumeListener(purchaseListener)
			}
			setSkuDetailsListener(skuDetailsListener)
		}
	}

	/**
	 * Does nothing until connected; types with no cached IDs are not queried.
	 */
	override fun onPurchaseEventLoaded() {
		if (billing?.isReady == true) {
			for (skuType in SkuType.values()) {
				val ids = productManager.getSkuIds(skuType)
				if (ids.isNotEmpty()) billing?.querySkuDetails(skuType.toString(), ids)
			}
		}
	}

	/**
	 * An inactive item is still listed when its productId has a stored purchase, and it gets that
	 * purchase attached. Each key's list is sorted by ascending priority.
	 */
	override fun onSkuItemsChanged(data: MutableMap<Int, MutableMap<String, SkuItem>>) {
		val resultMap = HashMap<Int, MutableList<SkuItem>>()
		for (key in data.keys) {
			val result = arrayListOf<SkuItem>()
			data[key]?.let {
				for (skuItem in it.values) {
					if (skuItem.isActive || purchases[skuItem.productId] != null) {
						skuItem.purchase = purchases[skuItem.productId]
						result.add(skuItem)
						JSON.toJSONString(skuItem)
					}
				}
			}
			if (result.isNotEmpty()) {
				Collections.sort(result, PriorityComparator())
			}
			resultMap[key] = result
		}
		mainHandler?.post { payCallback?.onSkuDetailsLoaded(resultMap) }
	}

	class PriorityComparator : Comparator<SkuItem> {
		override fun compare(o1: SkuItem, o2: SkuItem): Int {
			// Subtraction orders lower priority values first.
			return o1.priority - o2.priority
		}
	}
}

/*
 * Keeps an in-memory map from IabType code to sku id to SkuItem, built from the IabSkus in
 * BillingSettings and merged with earlier cached items or store SkuDetails. The map is persisted
 * as UTF-8 JSON under "cache_key_bsi". asyncLoadData restores the persisted map or a bundled
 * default and rebuilds from it; when no IabSkus are configured it also fetches a PurchaseEvent,
 * saves it and rebuilds. updateStoreSkus merges store details, and a changed currency refreshes
 * device info, resets analytics and refetches payment channels. The listener gets the live cache
 * map after each rebuild or store update.
 */
package app.billing

import android.text.TextUtils
import app.analytics.AnalyticsManager
import app.payment2.PaymentRepository
import app.payment2.RxUtils
import info.cache.DeviceInfoCache
import app.iab.IabType
import billing.BillingSettings
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import model.IabSku
import model.PurchaseEvent
import app.util.AssetUtils
import app.util.SkuCacheStorage
import com.alibaba.fastjson.JSON
import com.android.billingclient.api.SkuDetails
import com.google.gson.Gson
import com.nordavik.app.pay.billing.model.SkuItem
import java.util.ArrayList
import java.util.EnumMap
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap

class SkuCacheManager(private val listener: SkuCacheListener?) {
    private val disposables: MutableSet<Disposable> = HashSet()
    /**
     * Keys are IabType.code() values; this same mutable instance goes to the listener and
     * getCache, so holders see later changes.
     */
    private val cache: MutableMap<Int, MutableMap<String, SkuItem>> = HashMap()

    /**
     * Recreates the cache from configured IabSkus only, so unconfigured skus drop out, while each
     * item keeps cached data for its sku id via mergeCachedSku.
     */
    private fun rebuildCache() {
        val skusByType: MutableMap<IabType, MutableMap<String, IabSku>> = getIabSkusByType()
        // With no configured skus the cache is neither rebuilt nor saved, but the listener is
        // still called.
        if (skusByType.isEmpty()) {
            listener?.onSkuItemsChanged(this.cache)
            return
        }
        // Taken before the cache is cleared, so mergeCachedSku can still read the old items.
        val cachedItems: MutableMap<String, SkuItem> = getAllSkuItems()
        val skuCache = HashMap<Int, MutableMap<String, SkuItem>>()
        for (type in skusByType.keys) {
            val map = skusByType.get(type)
            val iabSkuMap = HashMap<String, SkuItem>()
            for (iabSku in map!!.values) {
                iabSkuMap.put(iabSku.sku, SkuItem.parse(iabSku).mergeCachedSku(cachedItems.get(iabSku.sku)))
            }
            skuCache.put(type.code(), iabSkuMap)
        }
        cache.clear()
        cache.putAll(skuCache)
        listener?.onSkuItemsChanged(cache)
        val storage:SkuCacheStorage=SkuCacheStorage.getInstance();
        // Saved after every rebuild so that loadCache can restore it on the next start.
        storage.putBytes("cache_key_bsi",JSON.toJSON(cache).toString().toByteArray(Charsets.UTF_8));
    }
    /**
     * The restore subscription is kept in disposables so that release can cancel it.
     */
    fun asyncLoadData() {
        disposables.add(RxUtils.subscribeObservableDirect(
            Single.just("cache_key_bsi").map { loadCache() },
            { map: MutableMap<Int, MutableMap<String, SkuItem>> ->
                applyCache(map)
            },
            { obj: Throwable? -> obj!!.printStackTrace() }
        ))
        // Checked when asyncLoadData runs, not when the restore finishes; with no configured skus
        // the sku info request is made and handled by onPurchaseEvent.
        if (getIabSkusByType().isEmpty()) {
            RxUtils.subscribeObservableDirect(
                PaymentRepository.skuInfo(),
                { event: PurchaseEvent -> onPurchaseEvent(event) },
                { obj: Throwable? -> obj!!.printStackTrace() }
            )
        }
    }

    /**
     * Returns a type-id-to-sku map in file order, or an empty map when nothing parses or any step
     * throws.
     */
    fun loadCache(): MutableMap<Int, MutableMap<String, SkuItem>> {
        try {
            val bytes=SkuCacheStorage.getInstance().getBytes("cache_key_bsi")
            val jsonText:String;
            // Two bytes or fewer count as no saved cache; an empty JSON object "{}" is exactly two
            // bytes.
            if(bytes!=null&&bytes.size>2){
                 jsonText=String(bytes!!,Charsets.UTF_8)
            }else{
                // Nothing cached yet: fall back to the bundled default sku list.
                jsonText= AssetUtils.readAsset(AnalyticsManager.getApplication(),"billing_skus_default.json") ?: ""
            }
            if (!TextUtils.isEmpty(jsonText)&&jsonText.length>1) {
                val skuCache = LinkedHashMap<Int, MutableMap<String, SkuItem>>()
                val json = JSON.parseObject(jsonText);
                // Top-level keys are type ids as text and must parse as Int; each value is
                // re-serialized and read by Gson into a SkuItem keyed by productId.
                for (typeId in json.keys) {
                    val typeJson = json.getJSONObject(typeId)
                    val skuJsons = typeJson.entries
                    val skuList = LinkedHashMap<String, SkuItem>()
                    for (skuString in skuJsons) {
                        val sku = Gson().fromJson(JSON.toJSONString(skuString.value), SkuItem::class.java);
                        skuList.put(sku.productId!!, sku)
                    }
                    skuCache.put(typeId.toInt(), skuList)
                }
                return skuCache
            }
        }catch (t:Exception){
            t.printStackTrace()
        }
        return HashMap()
    }
    /**
     * Merges all types into one map by sku id, so an id shared by two types keeps only one item.
     */
    fun getAllSkuItems():MutableMap<String,SkuItem>{
        val skuCacheFlat:MutableMap<String,SkuItem> = HashMap()
        for(map in cache.values){
            skuCacheFlat.putAll(map)
        }
        return skuCacheFlat
    }
    fun getCache():MutableMap<Int,MutableMap<String,SkuItem>>{
        return cache
    }
    /**
     * Filters configured skus by comparing their type string with skuType.toString(); if nothing
     * is configured, the list is empty.
     */
    fun getSkuIds(skuType:SkuType):List<String>{
        val iabSkus:Map<String , IabSku> = getAllIabSkus()
         if (iabSkus.isEmpty()) {
             return ArrayList()
         }else{
             val skuList:MutableList<String> = ArrayList()
             for(sku:IabSku in iabSkus.values){
                 if(TextUtils.equals(sku.type,skuType.toString())){
                     skuList.add(sku.sku)
                 }
             }

             return skuList

         }
    }
    /**
     * Replaces only skus that are both configured and present in map, using SkuItem.parse plus
     * mergeStoreSku; others keep their cached item. A null or empty map skips merging but still
     * notifies and saves.
     */
    fun updateStoreSkus(map:Map<String,SkuDetails>?){

        if (map != null&& map!!.isNotEmpty()) {
            val skuTypeMap:MutableMap<IabType, MutableMap<String, IabSku>>  = getIabSkusByType()
            for (skuType in skuTypeMap.keys) {
                val sskuMap = skuTypeMap.get(skuType)
                if (sskuMap == null || sskuMap!!.isEmpty()) continue
                for (skuId in sskuMap.keys) {
                    if(map.get(skuId)==null) continue
                    var cachedSkuMap = cache.get(skuType.code())
                    // A type not cached yet gets a new map, which the following put stores back.
                    if (cachedSkuMap == null) {
                        cachedSkuMap = HashMap()
                    }
                    cachedSkuMap!!.put(
                        skuId,
                        SkuItem.parse(sskuMap!!.get(skuId)!!)
                            .mergeStoreSku(map.get(skuId))
                    )
                    cache.put(skuType.code(), cachedSkuMap)
                }
            }
            // The currency is taken from the first entry the map's iterator yields.
            updateCurrency(map.entries.iterator().next().value)
        }
        listener?.onSkuItemsChanged(cache)
        val storage:SkuCacheStorage=SkuCacheStorage.getInstance();
        storage.putBytes("cache_key_bsi",JSON.toJSON(cache).toString().toByteArray(Charsets.UTF_8));
    }
    fun getAllIabSkus():MutableMap<String, IabSku>{
        val iabSkus:MutableMap<String, IabSku> = HashMap()
        val map:MutableMap<IabType, MutableMap<String, IabSku>> = getIabSkusByType()
        if(map.isNotEmpty()){
            for(skusOfType:MutableMap<String, IabSku> in map.values){
                iabSkus.putAll(skusOfType);
            }
        }
        return iabSkus
    }
    fun release() {
        AssetUtils.disposeAll(disposables)
        cache.clear()
    }

    /**
     * Groups configured skus by IabType; a duplicate sku id within a type keeps the last one, and
     * skus whose type makes fromValue throw are left out.
     */
    fun getIabSkusByType(): MutableMap<IabType, MutableMap<String, IabSku>> {
        val skuType: MutableMap<IabType, MutableMap<String, IabSku>> =
            EnumMap(IabType::class.java)
        val iabSkuList: List<IabSku>? = BillingSettings.getInstance().getIabSkus()
        if (iabSkuList != null && iabSkuList.isNotEmpty()) {
            for (iabSku in iabSkuList) {
                try {
                    val type: IabType = IabType.fromValue(iabSku.iabType)
                    val skuMap = skuType.get(type) ?: HashMap()
                    skuMap[iabSku.sku] = iabSku
                    skuType.put(type, skuMap)
                } catch (ex: Throwable) {
                    // skus whose type cannot be resolved are skipped
                }
            }
        }
        return skuType
    }

    /**
     * Acts only when the store currency is non-empty and differs from the stored gp_currency; the
     * new code is saved first, so onCurrencyUpdated fetches with it.
     */
    private fun updateCurrency(iabSkuDetails: SkuDetails?) {
        if (iabSkuDetails == null || TextUtils.isEmpty(iabSkuDetails.priceCurrencyCode)) {
            return
        }
        val currency: String? = BillingSettings.getInstance().getString("gp_currency")
        if (TextUtils.equals(currency, iabSkuDetails.priceCurrencyCode)) {
            return
        }
        BillingSettings.getInstance().putString("gp_currency", iabSkuDetails.priceCurrencyCode)
        RxUtils.subscribeCompletable(
            Completable.create { emitter: CompletableEmitter ->
                DeviceInfoCache.getInstance().refresh()
                emitter.onComplete()
            }, { onCurrencyUpdated() }
        ) { e: Throwable? -> if (e != null) e!!.printStackTrace() }
    }

    /**
     * The new currency becomes the channel request key, so shouldRequest treats it as new unless
     * it matches the last successful key.
     */
    private fun onCurrencyUpdated() {
        AnalyticsManager.getAnalyticsSink().reset()
        PaymentChannelManager.instance
            .fetch(BillingSettings.getInstance().getString("gp_currency"), null)
    }
    /**
     * An empty restore is ignored; otherwise the restored items seed rebuildCache, which merges
     * them into freshly parsed configured skus.
     */
    private fun applyCache(cacheResult: MutableMap<Int, MutableMap<String, SkuItem>>) {
        if (!cacheResult.isEmpty()) {
            cache.clear()
            cache.putAll(cacheResult)
            rebuildCache()
        }
    }
    /**
     * The event is saved before rebuilding, and onPurchaseEventLoaded fires after the listener
     * already has the rebuilt cache.
     */
    private fun onPurchaseEvent(event: PurchaseEvent) {
        AnalyticsManager.notifyPurchaseEvent()
        event.toString()
        BillingSettings.getInstance().savePurchaseEvent(event)
        rebuildCache()
        if (listener != null) {
            listener.onPurchaseEventLoaded()
        }
    }

    companion object
}

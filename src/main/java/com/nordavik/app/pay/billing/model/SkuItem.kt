/*
 * Holds one purchasable product, with its fields mapped to JSON keys through fastjson @JSONField
 * names. parse builds an item from a server IabSku, and mergeStoreSku then overlays live Play
 * Billing SkuDetails, keeping that response's JSON in skuDetailJson. mergeCachedSku fills gaps
 * from a stored copy that has the same productId. skuDetail turns the stored JSON back into
 * SkuDetails when it is read. purchase and isSelected are kept out of serialization.
 */
package com.nordavik.app.pay.billing.model

import android.text.TextUtils
import app.billing.SkuType
import app.iab.IabType
import model.IabSku
import app.util.AssetUtils
import com.alibaba.fastjson.annotation.JSONField
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.nordavik.app.pay.model.PayEscapeProguard
import java.util.Currency
import java.util.Locale
import org.json.JSONException

class SkuItem : PayEscapeProguard {
    @JSONField(name = "type")
    var type: SkuType? = null

    @JSONField(name = "priceMicros")
    var priceMicros: Long = 0L

    @JSONField(name = "rewardCounts")
    var rewardCounts: Int = 0

    @JSONField(name = "firstRewardCoins")
    var firstRewardCoins: Int = 0

    @JSONField(name = "dayRewardCoins")
    var dayRewardCoins: Int = 0

    // Non-positive values fall back to 1
    @JSONField(name = "logPurchasediscount")
    var logPurchasediscount: Float = 0f
        get() {
            // Only reads pass through this fallback; the backing field keeps the stored value, so
            // a stored 0 or -0.5 reads as 1 while 0.8 reads as 0.8.
            return if (field > 0) field else 1f
        }

    var skuDetailJson: String? = null

    /**
     * A new SkuDetails is built on every read. The result is null when skuDetailJson is null or
     * empty, or when the constructor throws JSONException.
     */
    val skuDetail: SkuDetails?
        get() {
            var skuDetails: SkuDetails? = null
            try {
                if (!TextUtils.isEmpty(skuDetailJson)) {
                    skuDetails = SkuDetails(skuDetailJson!!)
                }
            } catch (e: JSONException) {
            }

            return skuDetails
        }

    @JSONField(name = "freeTrialPeriod")
    var freeTrialPeriod: String? = null

    @JSONField(name = "subTitle")
    var subTitle: String? = null

    @Transient
    var skuPlacement = IabType.COINS_STORE
    var placementType = 0

    @JSONField(name = "productId")
    var productId: String? = null

    @JSONField(name = "days")
    var days = 0

    @JSONField(name = "gems")
    var gems = 0

    @JSONField(name = "rewardDays")
    var rewardDays = 0

    // 赠送VIP月份数
    @JSONField(name = "rewardVipMonths")
    var rewardVipMonths = 0

    @JSONField(name = "months")
    var months = 0

    @JSONField(name = "subPeriod")
    var subPeriod = 0

    @JSONField(name = "probationDays")
    var probationDays = 0

    @JSONField(name = "probationPriceMicros")
    var probationPriceMicros: Long = 0L

    @JSONField(name = "price")
    var price: String? = null

    @JSONField(name = "currency")
    var currency: String? = null

    @JSONField(name = "title")
    var title: String? = null

    @JSONField(name = "priority")
    var priority = 0

    @JSONField(name = "isActive")
    var isActive = false

    @JSONField(name = "discount")
    var discount = 0f

    // 赠送VIP天数
    @JSONField(name = "rewardVipDays")
    var rewardVipDays = 0

    @JSONField(name = "isDefaultSelect")
    var isDefaultSelect = false

    // 只用作运行时计算 Json序列化忽略掉
    @JSONField(serialize = false)
    var purchase: Purchase? = null

    @JSONField(serialize = false)
    var isSelected = false

    /**
     * This private field carries the "isSelected" key and is read through selected(), while the
     * public isSelected is excluded from serialization. The two flags are set independently.
     */
    @JSONField(name = "isSelected")
    private var selected = false
    /**
     * For example, days 0 with months 1 gives true; days 0 with months 0 gives true only when
     * placementType equals the SUBSCRIBE code.
     */
    val isVipItem: Boolean
        get() = days > 0 || months > 0 || placementType == IabType.SUBSCRIBE.code()

    fun selected(): Boolean {
        return selected
    }

    @JSONField(name = "unitPrice")
    var unitPrice: String? = null

    @JSONField(name = "totalPrice")
    var totalPrice: String? = null

    @JSONField(name = "isVipRewardCoins")
    var isVipRewardCoins: Boolean = false

    @JSONField(name = "isProbation")
    var isProbation: Boolean = false

    /**
     * Nothing changes when the cache is null or its productId differs; two null ids count as
     * equal. currency, price and priceMicros are copied only when missing here. probationDays,
     * isProbation and totalPrice are always overwritten, even with the cache's defaults.
     * skuDetailJson is copied only when the cache has one.
     */
    fun mergeCachedSku(cachedSku: SkuItem?): SkuItem {
        if (cachedSku != null) {
            if (!TextUtils.equals(cachedSku.productId, productId)) {
                return this
            }

            if (TextUtils.isEmpty(currency)) {
                currency = cachedSku.currency
            }

            if (TextUtils.isEmpty(price)) {
                price = cachedSku.price
            }

            if (priceMicros == 0L) {
                priceMicros = cachedSku.priceMicros
            }
            probationDays = cachedSku.probationDays
            isProbation = cachedSku.isProbation
            totalPrice = cachedSku.totalPrice

            if (!TextUtils.isEmpty(cachedSku.skuDetailJson)) {
                skuDetailJson = cachedSku.skuDetailJson
            }
        }

        return this
    }

    /**
     * Every field except priceMicros is overwritten from the store. priceMicros keeps its earlier
     * value when the store reports 0. valueOf throws if the uppercased store type matches no
     * SkuType constant, and this method does not catch it.
     */
    fun mergeStoreSku(skuDetails: SkuDetails?): SkuItem {
        if (skuDetails != null) {
            currency = skuDetails.priceCurrencyCode

            if (skuDetails.priceAmountMicros != 0L) {
                priceMicros = skuDetails.priceAmountMicros
            }

            subTitle = skuDetails.description
            price = skuDetails.price
            type = SkuType.valueOf(skuDetails.type.uppercase(Locale.US))
            probationPriceMicros = skuDetails.introductoryPriceAmountMicros
            freeTrialPeriod = skuDetails.freeTrialPeriod
            skuDetailJson = skuDetails.originalJson
        }

        return this
    }

    companion object {
        // A lifetime VIP item: "vip_forever" or at least 1200 months, and no gems
        fun isLifetimeVip(item: SkuItem?): Boolean {
            // A match on the id or the months limits is not enough: months 1200 with gems 5 gives
            // false.
            return (item != null
                    && (TextUtils.equals(
                item.productId,
                "vip_forever"
            ) || item.months >= 1200 || item.rewardVipMonths >= 1200))
                    && item.gems == 0
        }

        @JvmStatic
        fun parse(si: IabSku): SkuItem {
            val skuItem = SkuItem()
            // An unmatched type name throws here, so parse fails instead of returning an item.
            skuItem.type = SkuType.valueOf(si.type.uppercase(Locale.US))
            skuItem.priority = si.priority
            skuItem.productId = si.sku
            skuItem.isActive = si.isActive
            skuItem.discount = si.discount
            skuItem.rewardVipDays = si.rewardVipDays
            skuItem.rewardVipMonths = si.rewardVipMonths
            skuItem.title = si.title
            skuItem.selected = si.isSelected
            skuItem.gems = si.gems

            if (!TextUtils.isEmpty(si.price)) {
                try {
                    skuItem.priceMicros = AssetUtils.priceToMicros(si.price.toDouble())
                } catch (e: Exception) {
                }
            }
            var standardPrice = si.price
            try {
                if (!TextUtils.isEmpty(si.currency)) {
                    // getInstance throws for an unknown currency code, and the catch then leaves
                    // the price without a symbol. Otherwise the symbol follows the default locale,
                    // so "USD" with "4.99" gives "$4.99" under a US locale.
                    val currency = Currency.getInstance(si.currency)
                    if (currency != null) {
                        standardPrice = currency.symbol + si.price
                    }
                }
            } catch (_: Throwable) {
            }

            skuItem.currency = si.currency
            skuItem.price = standardPrice
            return skuItem
        }
    }
}

package app.util

import android.app.Activity
import android.content.Context
import android.content.pm.PackageInfo
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.Toast
import app.ads.AppContextHolder
import com.android.billingclient.api.Purchase
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Small helpers the pay screens share: activity state, unit conversion, price micros, purchase
 * and bundle maps, asset and package lookups, toasts.
 */
object AssetUtils {
    private const val MICROS = 1_000_000.0

    /**
     * False for null and for a finishing or destroyed activity.
     */
    @JvmStatic
    fun isActivityAlive(activity: Activity?): Boolean {
        return activity != null && !activity.isFinishing && !activity.isDestroyed
    }

    /**
     * The app has no sign-in of its own: the device identity is the account, so any live
     * activity may go on to the coin store.
     */
    @JvmStatic
    fun isLoggedIn(context: Context?): Boolean {
        return context !is Activity || isActivityAlive(context)
    }

    @JvmStatic
    fun dpToPx(dp: Float): Int {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics))
    }

    @JvmStatic
    fun getScreenWidth(): Int {
        return Resources.getSystem().displayMetrics.widthPixels
    }

    /**
     * Pads the bar by the status-bar height, so it can sit under a translucent status bar.
     */
    @JvmStatic
    fun setupTitleBar(titleBar: View?) {
        if (titleBar == null) {
            return
        }
        val res = titleBar.resources
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = if (id > 0) res.getDimensionPixelSize(id) else 0
        titleBar.setPadding(titleBar.paddingLeft, titleBar.paddingTop + statusBarHeight, titleBar.paddingRight, titleBar.paddingBottom)
    }

    /**
     * Shown with the application context, so it survives the activity that asked for it.
     */
    @JvmStatic
    fun showToast(message: String?) {
        val context = AppContextHolder.get() ?: return
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun formatDate(timeMillis: Long, pattern: String): String {
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(timeMillis))
    }

    /**
     * 4,990,000 micros → 4.99.
     */
    @JvmStatic
    fun microsToAmount(micros: Long): Double {
        return micros / MICROS
    }

    /**
     * 4.99 → 4,990,000 micros, rounded to the nearest micro.
     */
    @JvmStatic
    fun priceToMicros(price: Double): Long {
        return Math.round(price * MICROS)
    }

    /**
     * The purchase fields the analytics and verify calls report.
     */
    @JvmStatic
    fun getPurchaseParams(purchase: Purchase): MutableMap<String, Any> {
        val map = HashMap<String, Any>()
        purchase.orderId?.let { map["order_id"] = it }
        if (purchase.skus.isNotEmpty()) {
            map["product_id"] = purchase.skus[0]
        }
        map["purchase_token"] = purchase.purchaseToken
        map["purchase_time"] = purchase.purchaseTime
        map["purchase_state"] = purchase.purchaseState
        map["package_name"] = purchase.packageName
        return map
    }

    /**
     * Every non-null value of the bundle, keyed as in the bundle.
     */
    @JvmStatic
    fun bundleToMap(bundle: Bundle?): Map<String, Any> {
        val map = HashMap<String, Any>()
        if (bundle != null) {
            for (key in bundle.keySet()) {
                @Suppress("DEPRECATION")
                val value = bundle.get(key)
                if (value != null) {
                    map[key] = value
                }
            }
        }
        return map
    }

    /**
     * Disposes every entry and empties the collection.
     */
    @JvmStatic
    fun disposeAll(disposables: MutableCollection<out Disposable?>?) {
        if (disposables == null) {
            return
        }
        for (disposable in disposables) {
            if (disposable != null && !disposable.isDisposed) {
                disposable.dispose()
            }
        }
        disposables.clear()
    }

    /**
     * The whole asset as UTF-8 text, or null when it is missing or unreadable.
     */
    @JvmStatic
    fun readAsset(context: Context?, fileName: String): String? {
        if (context == null) {
            return null
        }
        return try {
            context.assets.open(fileName).bufferedReader(Charsets.UTF_8).use { it.readText() }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Null when the package is not installed.
     */
    @JvmStatic
    fun getPackageInfo(context: Context?, packageName: String?): PackageInfo? {
        if (context == null || packageName.isNullOrEmpty()) {
            return null
        }
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
        } catch (e: Exception) {
            null
        }
    }
}

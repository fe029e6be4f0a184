package payutil

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import app.payment2.RequestParams
import model.OrderResponse

/**
 * Turns a payment bundle into what the payment requests take.
 */
object BundleHelper {

    /**
     * Every non-null value of the bundle under its own key.
     */
    @JvmStatic
    fun toRequestParams(bundle: Bundle?): RequestParams {
        val params = RequestParams.create()
        if (bundle != null) {
            for (key in bundle.keySet()) {
                @Suppress("DEPRECATION")
                params.put(key, bundle.get(key))
            }
        }
        return params
    }

    /**
     * A copy of the payment bundle an activity was started with ("extra_data"); empty without one.
     */
    @JvmStatic
    fun fromIntent(intent: Intent?): Bundle {
        val extras = intent?.getBundleExtra("extra_data")
        return if (extras == null) Bundle() else Bundle(extras)
    }

    /**
     * A copy of bundle for the created order: the app it is paid with ("package_name") and the
     * order's id ("orderId"), which confirmation needs.
     */
    @JvmStatic
    fun withOrder(bundle: Bundle?, packageName: String?, order: OrderResponse?): Bundle {
        val result = if (bundle == null) Bundle() else Bundle(bundle)
        if (!TextUtils.isEmpty(packageName)) {
            result.putString("package_name", packageName)
        }
        if (order != null && !TextUtils.isEmpty(order.orderId)) {
            result.putString("orderId", order.orderId)
        }
        return result
    }

    /**
     * Opens the order's payment page in the given app (any app that takes it, without one); the
     * payment extras go along.
     */
    @JvmStatic
    fun buildLaunchIntent(order: OrderResponse, packageName: String?, extras: Bundle?): Intent {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(order.url))
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName)
        }
        if (extras != null) {
            intent.putExtras(extras)
        }
        return intent
    }
}

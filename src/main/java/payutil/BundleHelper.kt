package payutil

import android.os.Bundle
import app.payment2.RequestParams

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
}

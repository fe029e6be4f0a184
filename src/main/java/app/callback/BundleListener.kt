/*
 * Callback that receives a possibly null Bundle.
 */
package app.callback

import android.os.Bundle

interface BundleListener {
    fun onBundle(bundle: Bundle?)
}

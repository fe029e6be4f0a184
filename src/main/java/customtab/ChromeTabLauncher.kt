package customtab

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import androidx.browser.customtabs.CustomTabsIntent
import app.callback.PaymentAnalytics

/**
 * Opens a page in a Custom Tab, or hands it to the fallback when no browser can show one.
 */
object ChromeTabLauncher {

    @JvmStatic
    fun launch(
        activity: Activity,
        tabIntent: CustomTabsIntent,
        uri: Uri,
        fallback: (Activity?, Uri?) -> Unit,
        bundle: Bundle?,
        sku: String?
    ) {
        val packageName = CustomTabPackages.packageToUse(activity)
        if (packageName == null) {
            fallback(activity, uri)
            return
        }
        tabIntent.intent.setPackage(packageName)
        val launchBundle = if (bundle == null) Bundle() else Bundle(bundle)
        launchBundle.putString("package_name", packageName)
        PaymentAnalytics.logPaymentBrowserLaunch(launchBundle, sku, "ChromeTab", true)
        tabIntent.launchUrl(activity, uri)
    }
}

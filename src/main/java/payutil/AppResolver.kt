package payutil

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import app.callback.PaymentAnalytics
import model.BillingChannel

/**
 * Which installed apps can open a channel's launch target.
 */
object AppResolver {

    /**
     * The packages whose activities handle the channel's launchTarget (a URI, with launchExtra as
     * the package to limit it to when set), in the package manager's order, without repeats. Null
     * when the channel has no launch target. With report, the resolved packages are logged.
     */
    @JvmStatic
    @JvmOverloads
    fun resolve(context: Context, channel: BillingChannel?, report: Boolean = true): List<String>? {
        val options = channel?.launchOptions ?: return null
        if (TextUtils.isEmpty(options.launchTarget)) {
            return null
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(options.launchTarget))
        if (!TextUtils.isEmpty(options.launchExtra)) {
            intent.setPackage(options.launchExtra)
        }
        val resolves = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        if (report) {
            PaymentAnalytics.logIntentResolvedPackages(resolves, options.launchTarget, channel)
        }
        val packages = ArrayList<String>()
        for (info in resolves) {
            val name = info.activityInfo?.packageName ?: continue
            if (!packages.contains(name)) {
                packages.add(name)
            }
        }
        return packages
    }
}

package customtab

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.browser.customtabs.CustomTabsService

/**
 * The browsers on the device, and which of them can show a Custom Tab.
 */
object CustomTabPackages {
    private val WEB_PAGE = Uri.parse("http://www.example.com")

    /**
     * Packages that open web pages, in the package manager's order, without repeats; empty
     * without a context.
     */
    @JvmStatic
    fun resolve(context: Context?): List<String> {
        if (context == null) {
            return emptyList()
        }
        val browsers = context.packageManager.queryIntentActivities(Intent(Intent.ACTION_VIEW, WEB_PAGE), 0)
        val packages = ArrayList<String>()
        for (info in browsers) {
            val name = info.activityInfo?.packageName ?: continue
            if (!packages.contains(name)) {
                packages.add(name)
            }
        }
        return packages
    }

    /**
     * The browser to open a tab in: the default browser when it serves Custom Tabs, otherwise the
     * only one that does; null when none does, or several do and none is the default.
     */
    @JvmStatic
    fun packageToUse(context: Context): String? {
        val pm = context.packageManager
        val tabBrowsers = resolve(context).filter {
            pm.resolveService(Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage(it), 0) != null
        }
        val default = pm.resolveActivity(Intent(Intent.ACTION_VIEW, WEB_PAGE), PackageManager.MATCH_DEFAULT_ONLY)
            ?.activityInfo?.packageName
        return when {
            default != null && tabBrowsers.contains(default) -> default
            tabBrowsers.size == 1 -> tabBrowsers[0]
            else -> null
        }
    }
}

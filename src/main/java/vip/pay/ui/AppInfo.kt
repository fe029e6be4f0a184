/*
 * Holds an app's package name, selected flag, and optional title and icon.
 */
package vip.pay.ui

import android.graphics.drawable.Drawable

class AppInfo(val packageName: String, var selected: Boolean) {
    var title: String? = null
    var icon: Drawable? = null
}

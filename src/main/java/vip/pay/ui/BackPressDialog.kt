/*
 * A Dialog that sends the back key to one optional listener; the default back handling runs only
 * while no listener is set, and setting null restores it.
 */
package vip.pay.ui

import android.app.Dialog
import android.content.Context

class BackPressDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    private var backPressListener: BackPressListener? = null

    fun setBackPressListener(listener: BackPressListener?) {
        backPressListener = listener
    }

    override fun onBackPressed() {
        if (backPressListener != null) {
            backPressListener!!.onBackPressed()
        } else {
            super.onBackPressed()
        }
    }

    interface BackPressListener {
        fun onBackPressed()
    }
}

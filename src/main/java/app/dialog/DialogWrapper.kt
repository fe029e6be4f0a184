/*
 * Shows a progress layout in an AlertDialog stretched across the whole screen. The show, dismiss
 * and cancel-listener calls swallow any exception. Set the cancel listener before or after
 * showing. Cancelability is chosen again on each showDialog call.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import app.pay.databinding.PayProgressBinding
import res.Layout

class DialogWrapper(mContext: Context) {
    private val binding: PayProgressBinding
    private val context: Context
    private val dialog: AlertDialog = AlertDialog.Builder(mContext).create()

    init {
        context = mContext
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), Layout.payProgress, null, false)
        // Taps on the divider are handed to onCloseClick, which ignores them, so those taps do not
        // close the dialog.
        binding.divider?.setOnClickListener {
            onCloseClick(it)
        }
        dialog.setView(binding.root)
    }

    /**
     * This is called right after show, so the attributes are applied to the window that is now
     * visible.
     */
    private fun stretchWindow() {
        if (dialog.window != null) {
            val layoutParams = WindowManager.LayoutParams()
            layoutParams.copyFrom(dialog.window!!.attributes)
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            dialog.window!!.attributes = layoutParams
            dialog.window!!.decorView.setPadding(0, 0, 0, 0)
            // A ColorDrawable with no colour is transparent (colour 0), so only the inflated
            // layout is drawn.
            dialog.window!!.setBackgroundDrawable(ColorDrawable())
        }
    }

    /**
     * Calling this on a hidden dialog does nothing. Any exception thrown while dismissing is
     * dropped.
     */
    fun dismiss() {
        try {
            if (dialog != null) {
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }
        }catch (e: Exception) {}
    }

    fun setOnCancelListener(onCancelListener: DialogInterface.OnCancelListener?) {
        if (dialog != null) {
            dialog.setOnCancelListener(onCancelListener)
        }
    }


    /**
     * While the dialog is already showing, the isCancelable argument is ignored, because
     * setCancelable is only reached when the dialog is hidden.
     */
    fun showDialog(isCancelable: Boolean) {
        try {
            if (dialog != null) {
                if (!dialog.isShowing) {
                    dialog.setCancelable(isCancelable)
                    dialog.show()
                    stretchWindow()
                }
            }
        }catch (e: Exception) {}
    }

    companion object {
        private fun onCloseClick(view: View) { /* Ignore */
        }
    }
}

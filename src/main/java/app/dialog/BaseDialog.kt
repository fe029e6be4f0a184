/*
 * A base for popup dialogs built on an AlertDialog. The constructor inflates a shared panel, asks
 * the subclass for content, places that content in the panel's frame and hands the panel to the
 * dialog. A tap on the divider dismisses the dialog only when isCancelableOnTouchOutside is true.
 * show() displays the dialog and then stretches its window to fill the screen.
 */
package app.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import app.pay.R
import app.pay.databinding.PayPanelBinding

abstract class BaseDialog(mContext: Context) {
    private val binding: PayPanelBinding
    val context: Context
    private val dialog: AlertDialog

    /**
     * The open members are read here, during the base constructor. Subclass overrides therefore
     * run before the subclass's own properties are initialised and must not depend on them.
     */
    init {
        context = mContext
        dialog = AlertDialog.Builder(mContext).create()
        // Window features must be requested before the dialog gets its content view, so this comes
        // before setView.
        initWindowFeatures()
        dialog.setCanceledOnTouchOutside(isCancelableOnTouchOutside)
        dialog.setCancelable(isCancelable())
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.pay_dialog_base, null, false)
        binding.divider!!.setOnClickListener { onBackgroundClick(this, it) }
        // Giving the frame a listener makes it clickable, so it handles its own taps.
        binding.frame!!.setOnClickListener(EmptyClickListener())
        val contentView = createContentView(binding.frame!!)
        binding.frame!!.addView(contentView)
        if (isBackgroundDisabled) {
            binding.frame!!.background = null
        }
        dialog.setView(binding.root)
    }

    protected open val isCancelableOnTouchOutside: Boolean
        get() = true

     protected open fun isCancelable(): Boolean {
         return true
     }

    fun initWindowFeatures() {
        if (dialog.window != null) {
            dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    /**
     * The returned view is added straight to the frame, and addView fails on null. A subclass must
     * return a view even though the type allows null.
     */
    protected abstract fun createContentView(container: ViewGroup): View?

    protected open val isBackgroundDisabled: Boolean
        get() = false

    /**
     * This needs the window that exists once the dialog is shown, so show() calls it right after
     * dialog.show().
     */
    protected fun applyWindowLayout() {
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(dialog.window!!.attributes)
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        dialog.window!!.attributes = layoutParams
        dialog.window!!.decorView.setPadding(0, 0, 0, 0)
    }

    protected fun getBinding(): PayPanelBinding {
        return binding
    }

    protected fun getDialog(): AlertDialog? {
        return dialog
    }

    /**
     * Dismissing can throw once the dialog's window is no longer attached. Those two exceptions
     * are swallowed, so a late dismiss does nothing.
     */
    open fun dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing) {
                try {
                    dialog.dismiss()
                } catch (e: IllegalStateException) {
                } catch (e: IllegalArgumentException) {
                }
            }
        }
    }

    /**
     * Calling this while the dialog is already showing does nothing, so the layout is applied once
     * per showing.
     */
    open fun show() {
        if (dialog != null) {
            if (!dialog.isShowing) {
                dialog.show()
                applyWindowLayout()
            }
        }
    }

    private class EmptyClickListener : View.OnClickListener {
        override fun onClick(v: View) { /* Ignore */
        }
    }

    companion object {
        private fun onBackgroundClick(baseDialog: BaseDialog, v: View) {
            if (baseDialog.isCancelableOnTouchOutside) {
                baseDialog.dismissDialog()
            }
        }
    }
}

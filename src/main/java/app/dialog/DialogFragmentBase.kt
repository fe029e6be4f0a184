/*
 * A dialog fragment base that makes its window transparent, untitled and animated. Its show()
 * still adds the fragment when the normal call throws IllegalStateException.
 */
package app.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.pay.R

open class DialogFragmentBase : DialogFragment() {
    protected open fun setupDialogWindow() {
        // Nothing is changed when the fragment has no dialog or the dialog has no window yet.
        dialog?.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            requestFeature(Window.FEATURE_NO_TITLE)
            setWindowAnimations(R.style.dialogAnimation)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // This call throws IllegalStateException when it runs after the host has saved its
            // state.
            super.show(manager, tag)
        } catch (crash: IllegalStateException) {
            "showInView : fragment crash : $crash"
            // The isAdded check keeps the fragment from being added twice. Because the commit
            // allows state loss, the added dialog may not survive a state restore.
            if (!isAdded) {
                val transaction = manager.beginTransaction()
                transaction.add(this, tag)
                transaction.commitAllowingStateLoss()
            }
        }
    }

}

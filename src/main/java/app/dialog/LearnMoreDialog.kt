/*
 * Shows a learn-more dialog that cannot be cancelled. Its content card has 14 dp rounded corners.
 * A tap on the content frame runs the given listener, or dismisses the dialog when the listener is
 * null.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import app.pay.databinding.PayLearnMoreBaseBinding
import res.Layout
import app.util.AssetUtils

object LearnMoreDialog {
    fun show(context: Context, listener: View.OnClickListener?) {
        val inflater = LayoutInflater.from(context)
        val binding: PayLearnMoreBaseBinding = DataBindingUtil.inflate(inflater, Layout.learnMore, null, false)
        val dialog: Dialog = AlertDialog.Builder(context).setView(binding.root).create()
        val cornerRadius = AssetUtils.dpToPx(14f)
        // The outline alone shapes only the view's shadow.
        binding.learnMoreContent.root.outlineProvider = RoundOutlineProvider(cornerRadius)
        // Clipping is what makes the card's content follow the rounded corners.
        binding.learnMoreContent.root.clipToOutline = true
        val window = dialog.window
        if (window != null) {
            // A transparent window background keeps the square window from showing around the
            // rounded card.
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }
        // Back presses and outside taps are ignored, so the frame's click handler is the only way
        // this code closes the dialog.
        dialog.setCancelable(false)
        dialog.show()
        if (listener != null) {
            binding.learnMoreContent.frame.setOnClickListener(listener)
        } else {
            binding.learnMoreContent.frame.setOnClickListener { dismissOnClick(dialog, it) }
        }
    }

    private fun dismissOnClick(dialog: Dialog, v: View) {
        dialog.dismiss()
    }
}

/*
 * Wraps an AlertDialog that shows a two-button result layout. Both buttons forward the click to
 * the one listener, which can tell them apart by the view passed in, and then close the dialog.
 * Touching outside never closes it. showDialog sets whether back cancels it, shows it only when
 * hidden, makes the window background transparent after showing and ignores any exception from
 * showing.
 */
package app.payment

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import app.pay.R
import app.pay.databinding.PaymentResultBinding

class PaymentResultDialog(mContext: Context, clickListener: View.OnClickListener) {
  private var binding: PaymentResultBinding
  private var dialog: AlertDialog?

  init {
    dialog = AlertDialog.Builder(mContext).create()
    binding = DataBindingUtil.inflate<PaymentResultBinding>(LayoutInflater.from(mContext), R.layout.payment_result, null, false)
    binding.primaryButton.setOnClickListener {
      clickListener.onClick(it)
      dismissDialog()
    }
    binding.secondaryButton.setOnClickListener {
      clickListener.onClick(it)
      dismissDialog()
    }
    dialog?.apply {
      setCanceledOnTouchOutside(false)
      setView(binding.root)
    }

  }

  fun dismissDialog() {
    dialog?.apply {
      // Checking isShowing makes a call on a hidden dialog do nothing.
      if (this.isShowing) {
        this.dismiss()
      }
    }

  }

  fun setCancelListener(listener: DialogInterface.OnCancelListener?) {
    dialog?.apply {
      setOnCancelListener(listener)
    }

  }

  fun showDialog(cancelable: Boolean) {
    dialog?.apply {
      try {
        if (!isShowing) {
          setCancelable(cancelable)
          show()
          window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
      } catch (e: Exception) {

      }
    }

  }
}

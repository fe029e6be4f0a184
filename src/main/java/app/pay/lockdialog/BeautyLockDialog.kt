/*
 * Shows a centered unlock popup for the beauty feature, only while UIHelper reports it still
 * locked. The unlock button is labelled with the SkuItem's price. Close only dismisses the popup.
 * Unlock dismisses it and passes true to the callback, so the callback fires only on unlock and is
 * never given false.
 */
package app.pay.lockdialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.databinding.BaseUnlockButtonsBinding
import com.nordavik.app.R
import com.nordavik.app.pay.billing.model.SkuItem
import com.nordavik.app.utility.UIHelper
import com.orhanobut.dialogplus.DialogPlus as PopupDialog
import com.orhanobut.dialogplus.ViewHolder as ViewContentHolder

object BeautyLockDialog {

    /**
     * 显示美颜解锁弹窗
     * @return 美颜尚未解锁时才会显示；显示则返回true，否则返回false
     */
    fun show(context: Context, resultCallback: ResultCallback<Boolean?>, skuItem: SkuItem): Boolean {
        if (!UIHelper.needShowBeautyLock()) {
            return false
        }
        val binding = DataBindingUtil.inflate<BaseUnlockButtonsBinding>(
            LayoutInflater.from(context),
            R.layout.dialog_lock_beauty, null, false
        )
        // setCancelable(false) keeps back presses and outside taps from closing the popup, so only
        // the two buttons end it.
        val dialog = PopupDialog.newDialog(context).setContentHolder(ViewContentHolder(binding.root))
            .setGravity(Gravity.CENTER).setOverlayBackgroundResource(R.color.black_alpha_52)
            .setContentBackgroundResource(android.R.color.transparent)
            .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setCancelable(false)
            .create()

        binding.btnClose.setOnClickListener { v -> onCancelClick(dialog, v) }
        binding.btnUnlock.text = skuItem.price
        binding.btnUnlock.setOnClickListener { v -> onConfirmClick(dialog, resultCallback, v) }

        dialog.show()
        return true
    }

    private fun onCancelClick(dialog: PopupDialog, v: View) {
        dialog.dismiss()
    }

    /**
     * Dismisses before reporting, so the popup is already closed when the callback runs.
     */
    private fun onConfirmClick(dialog: PopupDialog, resultCallback: ResultCallback<Boolean?>, v: View) {
        dialog.dismiss()
        resultCallback.onResult(true)
    }

    /**
     * A separate interface from the ResultCallback that BillingFlow uses; show() takes it with a
     * Boolean? type argument.
     */
    interface ResultCallback<T> {

        fun onResult(r: T)
    }
}

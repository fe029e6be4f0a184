package paydialog

import android.app.Dialog
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import app.dialog.DialogFragmentBase
import app.pay.googlepay.PaymentProxy
import model.BillingChannel

/**
 * The page a channel asks the user to fill in before paying (the channel's userInfoUrl): shown in
 * a dialog whose confirm goes on with the payment and whose cancel ends it. A mandatory page
 * cannot be dismissed otherwise.
 */
object PaymentDialogFactory {

    @JvmStatic
    fun create(channel: BillingChannel?, bundle: Bundle, callback: PaymentProxy.PaymentCallback): DialogFragmentBase {
        val dialog = UserInfoDialog()
        dialog.arguments = Bundle(bundle).apply {
            putString("userinfo_url", channel?.info?.userInfoUrl)
            putBoolean("mandatory", channel?.info?.mandatory == true)
        }
        dialog.callback = callback
        return dialog
    }

    class UserInfoDialog : DialogFragmentBase() {
        var callback: PaymentProxy.PaymentCallback? = null

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val args = requireArguments()
            val url = args.getString("userinfo_url")
            isCancelable = !args.getBoolean("mandatory")
            val page = WebView(requireContext())
            if (!url.isNullOrEmpty()) {
                page.loadUrl(url)
            }
            return AlertDialog.Builder(requireContext())
                .setView(page)
                .setPositiveButton(android.R.string.ok) { _, _ -> callback?.onSuccess() }
                .setNegativeButton(android.R.string.cancel) { _, _ -> callback?.onFailure("user info cancelled") }
                .create()
        }
    }
}

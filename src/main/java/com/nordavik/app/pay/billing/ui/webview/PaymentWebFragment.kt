/*
 * Adds the payment bridge to the generic WebFragment. It installs a PaymentJsInterface as
 * "callback" on the main web view, and on popups through createJavascriptInterface. It also keeps
 * the host activity as its PaymentListener between attach and detach.
 */
package com.nordavik.app.pay.billing.ui.webview

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import listener.PaymentListener

class PaymentWebFragment : WebFragment() {
    internal var listener: PaymentListener? = null
    override fun createJavascriptInterface(): Any? {
        return PaymentJsInterface(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement PaymentListener leaves listener null, so the bridge calls
        // are dropped.
        if (context is PaymentListener) {
            listener = context
        }
    }

    @SuppressLint("JavascriptInterface")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        if (webView != null) {
            webView!!.addJavascriptInterface(createJavascriptInterface()!!, "callback")
        }
        return view
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so bridge calls arriving after detach no longer reach the old activity.
        listener = null
    }

    companion object {
        @JvmOverloads
        fun newInstance(
            url: String?,
            isFullScreen: Boolean,
            postData: ByteArray? = null
        ): PaymentWebFragment {
            // "EXTRA_URL" and "extra_data" match the keys WebFragment.loadArguments reads;
            // non-null postData makes the page load as a POST instead of a GET.
            val bundle = Bundle()
            bundle.putString("EXTRA_URL", url)
            bundle.putBoolean("EXTRA_SHOW_PROGRESS", isFullScreen)
            bundle.putByteArray("extra_data", postData)
            val fragment = PaymentWebFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}

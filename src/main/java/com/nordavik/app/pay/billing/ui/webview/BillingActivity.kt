/*
 * Hosts a payment web page and turns its outcome into an activity result for the caller. `start`
 * packs the caller's bundle under "extra_bundle" and launches for a result. `onCreate` reads the
 * "EXTRA_URL" string back out and hands it to a PaymentWebFragment, which reaches back here as its
 * PaymentListener once attached. The page's callbacks, the close button and the back key all end
 * in `finishWithResult`, which returns the caller's extras under "extra_data" with a result code.
 * The back key and close button first ask for confirmation through a dialog.
 */
package com.nordavik.app.pay.billing.ui.webview

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.appcompat.app.AppCompatActivity as ActionModeProvider
import app.pay.databinding.PayBillingBinding
import listener.PaymentListener
import res.Id
import res.Layout
import app.util.AssetUtils
import java.util.Locale

class BillingActivity : ActionModeProvider(), PaymentListener {
    private var binding: PayBillingBinding? = null
    /**
     * Set only by readExtras, and stays null when the intent, its bundle or its "EXTRA_URL" key is
     * missing.
     */
    private var url: String? = null
    private var cancelDialog: Dialog? = null
    /**
     * The bundle the caller gave to start, kept so each exit can hand it back as "extra_data".
     */
    private var extras: Bundle? = null
    /**
     * super is not called, so the back key alone never closes the activity; it only opens the
     * confirmation dialog.
     */
    override fun onBackPressed() {
        showCancelDialog()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readExtras(intent)
        // Without a URL there is nothing to load, so the activity ends at once with result code 2,
        // before any layout is set.
        if (TextUtils.isEmpty(url)) {
            finishWithResult(2, extras)
            return
        }
        binding = DataBindingUtil.setContentView(this, Layout.activity_billing)
        if (binding != null) {
            AssetUtils.setupTitleBar(binding!!.progress!!.root)
            binding!!.progress!!.titleText.text = "Payments"
            binding!!.progress!!.actionView.visibility = View.INVISIBLE
            binding!!.progress!!.closeButton.setOnClickListener { v -> onCloseClick(this, v) }
            // The fragment loads the URL itself from its arguments. The tag comes out as
            // "fragment_tag_BillingActivity", and commitAllowingStateLoss lets the commit go
            // through even after state has been saved.
            val fragment = PaymentWebFragment.newInstance(url, false)
            supportFragmentManager.beginTransaction().replace(
                Id.fragment_container,
                fragment,
                String.format(Locale.US, "fragment_tag_%s", BillingActivity::class.java.simpleName)
            ).commitAllowingStateLoss()
        }
    }

    /**
     * A missing intent or bundle returns early and leaves url null, which onCreate then treats as
     * the no-URL case.
     */
    private fun readExtras(intent: Intent?) {
        if (intent == null) {
            return
        }
        val bundle = intent.getBundleExtra("extra_bundle")
        extras = bundle
        if (bundle != null) {
            if (extras!!.containsKey("EXTRA_URL")) {
                url = extras!!.getString("EXTRA_URL")
            }
        }
    }

    private fun onCloseClick(activity: BillingActivity, view: View) {
        activity.showCancelDialog()
    }

    /**
     * Builds a new dialog on each call and replaces cancelDialog with it. Touches outside the
     * dialog do not dismiss it, "Yes" ends with result code 4, and "No" just dismisses.
     */
    @Synchronized
    private fun showCancelDialog() {
        val builder = AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert)
        builder.setTitle("Cancel Transaction")
        builder.setMessage("Are you sure you want to cancel transaction")
        builder.setPositiveButton("Yes") { dialog, which -> onCancelConfirmed(this, dialog, which) }
        builder.setNegativeButton("No") { dialog, which -> onCancelDismissed(this, dialog, which) }
        cancelDialog = builder.create()
        if (cancelDialog != null) {
            cancelDialog!!.setCanceledOnTouchOutside(false)
            cancelDialog!!.show()
        }
    }

    private fun onCancelConfirmed(
        activity: BillingActivity,
        dialog: DialogInterface,
        which: Int
    ) {
        // Finishes only while AssetUtils reports the activity as alive.
        if (AssetUtils.isActivityAlive(activity)) {
            activity.finishWithResult(4, activity.extras)
        }
    }

    private fun onCancelDismissed(
        activity: BillingActivity,
        dialog: DialogInterface,
        which: Int
    ) {
        activity.cancelDialog!!.dismiss()
    }

    private fun finishWithSuccess(bundle: Bundle?) {
        finishWithResult(Activity.RESULT_OK, extras)
    }

    /**
     * A fresh Intent is set even when the bundle is null, so the caller receives data without an
     * "extra_data" entry rather than no data at all.
     */
    private fun finishWithResult(resultCode: Int, bundle: Bundle?) {
        val intent = Intent()
        if (bundle != null) {
            intent.putExtra("extra_data", bundle)
        }
        setResult(resultCode, intent)
        finish()
    }

    /**
     * Page callbacks arrive on the JavaScript bridge thread, so the finish is posted to the UI
     * thread and ends with RESULT_OK.
     */
    private fun scheduleEmptyResult() {
        if (!AssetUtils.isActivityAlive(this)) {
            return
        }
        runOnUiThread { deliverEmptyResult(this) }
    }

    private fun deliverEmptyResult(activity: BillingActivity) {
        try {
            activity.finishWithSuccess(Bundle())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A success goes through scheduleEmptyResult; a failure is posted to the UI thread directly.
     */
    override fun onPaymentResult(success: Boolean) {
        // The page's answer decides the result: 3 when it says the payment failed.
        if (success) {
            scheduleEmptyResult()
        } else {
            runOnUiThread { finishWithResult(3, extras) }
        }
    }

    /**
     * Reached from the page's finishPayment bridge call and returns RESULT_CANCELED with the
     * extras.
     */
    override fun onPaymentCancelled() {
        if (!AssetUtils.isActivityAlive(this)) {
            return
        }
        finishWithResult(Activity.RESULT_CANCELED, extras)
    }

    companion object {
        /**
         * The bundle must contain "EXTRA_URL" or this throws. The context must be an Activity,
         * because it is cast to one to start for a result.
         */
        fun start(
            context: Context,
            bundle: Bundle?,
            requestCode: Int
        ) {
            if (bundle == null || !bundle.containsKey("EXTRA_URL")) {
                throw RuntimeException("invalid order url, please set up url through BillingExtraKey.KEY_EXTRA_URL")
            }
            val intent = Intent(context, BillingActivity::class.java)
            intent.putExtra("extra_bundle", bundle)
            (context as Activity).startActivityForResult(intent, requestCode)
        }
    }
}

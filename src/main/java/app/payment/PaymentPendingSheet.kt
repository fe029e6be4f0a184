/*
 * Shows a bottom sheet that polls the server to confirm a payment order, switching its layout
 * between pending, success and timeout views. newInstance packs the caller's bundle plus
 * pendingTimeOut into the arguments, and onCreateView copies them into extras. onCreateView then
 * shows the pending view, records startTime and starts the first verify call. Every verify result
 * goes through reportResult: success shows the success view, while failure polls again and, once
 * pendingTimeOut seconds have passed, also shows the timeout view. Subscriptions share one
 * CompositeDisposable disposed in onDestroy, and every dismissal finishes the alive activity.
 */
package app.payment

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import app.analytics.AnalyticsManager
import app.callback.PaymentAnalytics
import app.pay.R
import app.pay.databinding.PaymentPendingBinding
import app.payment2.PaymentRepository
import app.payment2.RxUtils
import app.util.AssetUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.disposables.CompositeDisposable
import model.VerifyResponse
import payutil.BundleHelper
import java.util.concurrent.TimeUnit

class PaymentPendingSheet : BottomSheetDialogFragment() {
  private var binding: PaymentPendingBinding? = null
  /**
   * Makes the timeout event log once, although showFailedState runs again on every failed poll
   * after the timeout.
   */
  private var stageTwoShown: Boolean = false

  private val disposables = CompositeDisposable()
  private var extras: Bundle = Bundle()
  /**
   * Seconds, compared with the seconds elapsed since startTime in reportResult.
   */
  private var pendingTimeOut = 0
  /**
   * Milliseconds from System.currentTimeMillis, set when the pending view shows; it stays 0 until
   * then.
   */
  private var startTime: Long = 0

  private fun bindListeners() {
    binding?.apply {
      closeButton.setOnClickListener {
        dismissAllowingStateLoss()
      }
      doneButton.setOnClickListener {
        dismissAllowingStateLoss()
      }
      okButton.setOnClickListener {
        dismissAllowingStateLoss()
      }
    }
  }

  // Copies the fragment arguments; fails when no order id was passed.
  private fun readArguments(): Boolean {
    if (arguments != null) {
      extras = Bundle(arguments)
      if (!TextUtils.isEmpty(requireArguments().getString("orderId"))) {
        // The default of 30 applies only when the arguments lack the key, since newInstance always
        // puts it.
        pendingTimeOut = requireArguments().getInt("pendingTimeOut", 30)
        return true
      }
    }
    return false
  }

  /**
   * Sends extras as request params and passes timeout straight to confirmOrderWithTimeout: 0 on
   * the first call, 5 on retries. A null or empty orderId sends nothing, which also stops the
   * polling loop.
   */
  private fun verifyPayment(orderId: String?, from: String, timeout: Int) {
    if (!TextUtils.isEmpty(orderId)) {
      val orderInfo = BundleHelper.toRequestParams(extras)
      val disposable =
          RxUtils.subscribeObservableDirect<VerifyResponse>(PaymentRepository.confirmOrderWithTimeout(orderInfo, timeout), { result: VerifyResponse ->
            val status: String
            // Only code 1 together with status TXN_SUCCESS counts as paid; any other response goes
            // to reportResult as a failure, which polls again.
            if (result.code == 1 && TextUtils.equals(result.status, "TXN_SUCCESS")) {
              status = "success"
              AnalyticsManager.updateAccountInfo(result.accountInfo)
              reportResult("success", "success")
            } else {
              status = "failed"
              AnalyticsManager.onVerifyFailed()
              reportResult("failed", "exception")
            }
            extras.putString("from", from)
            PaymentAnalytics.logOtherPaymentPurchaseVerify(status, null, null, extras)
          }, { throwable: Throwable ->
            extras.putString("from", from)
            // An error is handled like a rejected verification, so it also leads to another poll
            // through reportResult.
            PaymentAnalytics.logOtherPaymentPurchaseVerify("failed", "verify failed", throwable.message, extras)
            reportResult("failed", "exception")
            AnalyticsManager.onVerifyFailed()
          })

      // Keeping the subscription lets onDestroy cancel a request that is still running.
      disposables.add(disposable)
    }
  }

  private fun showSuccessState() {
    binding?.apply {
      successLayout.visibility = View.VISIBLE
      pendingLayout.visibility = View.GONE
      timeoutLayout.visibility = View.GONE
      closeButton.visibility = View.GONE
      titleText.setText(R.string.payment_success)
    }
    PaymentAnalytics.logPaymentSuccessfulDialogShow(extras)
  }

  private fun showPendingState() {
    binding?.apply {
      successLayout.visibility = View.GONE
      timeoutLayout.visibility = View.GONE
      pendingLayout.visibility = View.VISIBLE
      titleText.setText(R.string.payment_pending)
      closeButton.visibility = View.VISIBLE
    }
    // Elapsed time in reportResult and onDismiss is measured from this moment, set before the
    // first verify call.
    startTime = System.currentTimeMillis()
    verifyPayment(extras.getString("orderId"), "PaymentPendingStage1", 0)
  }

  private fun showFailedState() {
    binding?.apply {
      successLayout.visibility = View.GONE
      pendingLayout.visibility = View.GONE
      timeoutLayout.visibility = View.VISIBLE
      closeButton.visibility = View.GONE
    }
    if (!stageTwoShown) {
      stageTwoShown = true
      PaymentAnalytics.logPaymentPollingTimeoutShow(extras)
    }
  }

  fun reportResult(
    result: String,
    msg: String,
  ) {
    extras.putString("extra_result", result)
    extras.putString("extra_msg", msg)
    if (TextUtils.equals("success", result)) {
      AnalyticsManager.trackPayment(
          extras,
      )
      showSuccessState()
    } else {
      // Keep polling; once the pending timeout has passed, switch to the second stage.
      val endTime = System.currentTimeMillis()
      // Example: with pendingTimeOut 30, a failure 12 s after startTime polls again as stage 1. A
      // failure 31 s after shows the timeout view and polls as stage 2. abs turns a negative
      // difference caused by a clock change into a positive count.
      val diffInSec: Long = TimeUnit.MILLISECONDS.toSeconds(Math.abs(endTime - startTime))
      val from: String
      if (diffInSec >= pendingTimeOut) {
        showFailedState()
        from = "PaymentPendingStage2"
      } else {
        from = "PaymentPendingStage1"
      }
      verifyPayment(extras.getString("orderId"), from, 5)
    }
  }

  override fun dismissAllowingStateLoss() {
    try {
      super.dismissAllowingStateLoss()
    } catch (exception: IllegalStateException) {
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View? {
    // When the order id is missing the sheet asks to dismiss but still inflates and shows the
    // pending view. verifyPayment then sends nothing for the empty id.
    if (!readArguments()) {
      dismissAllowingStateLoss()
    }
    binding =
      DataBindingUtil.inflate<PaymentPendingBinding>(
        inflater,
        R.layout.payment_pending,
        null,
        false,
      )
    bindListeners()
    showPendingState()
    return binding?.root
  }

  override fun onDestroy() {
    super.onDestroy()
    // Disposing cancels every polling subscription, so no further result reaches reportResult
    // after destroy.
    disposables.dispose()
    disposables.clear()
  }

  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)
    // A zero startTime means the pending view never showed, so no duration is logged.
    if (startTime != 0L) {
      PaymentAnalytics.logPaymentPollingDialogClose(
          extras,
          TimeUnit.MILLISECONDS.toSeconds(
              Math.abs(System.currentTimeMillis() - startTime),
          ),
      )
    }
    if (AssetUtils.isActivityAlive(activity)) {
      activity?.finish()
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // extras, including the extra_result and extra_msg written by reportResult, are merged into
    // the saved state.
    outState.putAll(extras)
  }

  override fun show(
    manager: FragmentManager,
    tag: String?,
  ) {
    try {
      super.show(manager, tag)
    } catch (exception: IllegalStateException) {
      // Same fallback as the plain show: add with a commit only when the fragment is not yet
      // added.
      if (!isAdded) {
        manager.beginTransaction()
            .apply {
              add(this@PaymentPendingSheet, tag)
              commit()
            }
      }
    }
  }

  companion object {
    fun newInstance(
      bundle: Bundle?,
      pendingTimeOut: Int,
    ): PaymentPendingSheet {
      val paymentPendingSheet = PaymentPendingSheet()
      val bundleArgs = Bundle()
      if (bundle != null) {
        bundleArgs.putAll(bundle)
      }
      // Put after the caller's bundle, so it overrides any pendingTimeOut key the caller passed.
      bundleArgs.putInt("pendingTimeOut", pendingTimeOut)
      paymentPendingSheet.arguments = bundleArgs
      return paymentPendingSheet
    }
  }
}

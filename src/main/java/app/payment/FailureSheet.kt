/*
 * Shows a bottom sheet whose close button finishes the hosting activity if that activity is still
 * alive, and any dismissal of the sheet does the same. It is built through newInstance with an
 * empty argument bundle and inflates its layout without attaching it to the container. An
 * IllegalStateException thrown while dismissing is swallowed. If show throws that exception while
 * the fragment is not yet added, the sheet is added with a plain commit instead.
 */
package app.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import app.pay.R
import app.pay.databinding.FailureSheetBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.util.AssetUtils
import android.content.DialogInterface

class FailureSheet : BottomSheetDialogFragment() {
  private var binding: FailureSheetBinding? = null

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
    binding = DataBindingUtil.inflate<FailureSheetBinding>(inflater, R.layout.failure_sheet, null, false)
    binding?.let {
      it.closeButton.setOnClickListener {
        if (AssetUtils.isActivityAlive(activity)) {
          activity?.finish()
        }
      }
    }
    return binding?.let { it.root }
  }

  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)
    if (AssetUtils.isActivityAlive(activity)) {
      activity?.finish()
    }
  }

  override fun show(
    manager: FragmentManager,
    tag: String?,
  ) {
    try {
      super.show(manager, tag)
    } catch (exception: IllegalStateException) {
      // The isAdded check keeps the fallback from adding a fragment that the failed show call had
      // already added.
      if (!isAdded) {
        manager.beginTransaction()
            .apply {
              add(this@FailureSheet, tag)
              commit()
            }
      }
    }
  }

  companion object {
    fun newInstance(): FailureSheet {
      val sheet = FailureSheet()
      val bundleArgs = Bundle()
      // Arguments are set even though empty, so later reads of arguments find a bundle rather than
      // null.
      sheet.arguments = bundleArgs
      return sheet
    }
  }
}

/*
 * Shows a non-cancelable dialog that spends coins to unlock one filter item. The host sets the
 * item and a result callback before the view is created. onCreateView then binds the item's
 * thumbnail, the coin balance and the tip text, and registers with EventBus so later balance
 * messages refresh the count. A tap on unlock starts a BusinessApi.unlockFeatures request, guarded
 * by the loading flag, and the success or failure handler reports to the callback and usually
 * dismisses. onDismiss drops the binding and the callback, so a result that arrives later reaches
 * no one.
 */
package app.filter2

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import app.account.BusinessApi
import app.account.UserSession
import app.databinding.CoinUnlockDialogBinding
import app.rx.RxSubscribeUtil
import app.util.AssetUtils
import app.wire.ComplexMessage
import app.wire.FilterItem
import app.wire.UnlockResult
import com.bumptech.glide.Glide
import com.nordavik.app.CameraApp
import com.nordavik.app.R
import com.nordavik.app.utility.UIHelper
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UnlockFilterDialog : DialogFragment() {

    private var material: FilterItem? = null
    /**
     * onUnlockClicked returns early while this is set, so repeated taps don't start a second
     * request while one is in flight.
     */
    @Volatile
    private var loading: Boolean = false
    private var callback: ((UnlockResult?) -> Unit)? = null
    private var binding: CoinUnlockDialogBinding? = null

    /**
     * Keeps the flag, the close button and the spinner in step. It reads the field binding, so
     * after onDismiss only the flag changes.
     */
    private fun setLoading(loading: Boolean) {
        this.loading = loading
        binding?.closeButton?.isEnabled = !loading
        binding?.progressBar?.visibility = if (loading) View.VISIBLE else View.GONE
    }

    private fun onCancelClicked(view: View) {
        dismissAllowingStateLoss()
    }

    fun setCallback(callback: (UnlockResult?) -> Unit) {
        this.callback = callback
    }

    /**
     * Must be set before onCreateView, which reads the thumbnail URL. onUnlockClicked later reads
     * the id and passes null if no item was set.
     */
    fun setMaterial(material: FilterItem) {
        this.material = material
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Paired with the unregister in onDestroyView. Until that runs, onMainInfoChange receives
        // balance messages.
        EventBus.getDefault().register(this)
        dialog?.window?.let { dlgWindow ->
            with(dlgWindow) {
                // A window feature has to be requested before content is set, so this runs before
                // the layout is inflated below.
                requestFeature(Window.FEATURE_NO_TITLE)
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
        return DataBindingUtil.inflate<CoinUnlockDialogBinding>(
            inflater,
            R.layout.dialog_unlock_filter, container, true
        ).let { binding ->
            this.binding = binding
            Glide.with(binding.filterImage.context)
                .load(material?.thumbUrl).into(binding.filterImage)
            binding.coinCount.text = UserSession.info?.totalCount?.toString()
            // The tip string is formatted with UserSession.timestamp as its only argument.
            binding.subtitle.text = requireContext().getString(
                R.string.unlock_filters_tip,
                UserSession.timestamp
            )
            binding.closeButton.setOnClickListener { onCancelClicked(it) }
            binding.unlockButton.setOnClickListener { onUnlockClicked(binding, it) }
            binding.coinCount.text = UserSession.info?.totalCount?.toString()
            binding.root
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        binding = null
        // Clearing these means a request that finishes after dismissal invokes no callback, and
        // setLoading touches no views.
        callback = null
    }

    private fun onUnlockClicked(
        binding: CoinUnlockDialogBinding, view: View
    ) {
        if (loading) {
            return
        }
        setLoading(true)
        binding.progressBar.visibility = View.VISIBLE
        RxSubscribeUtil.subscribeWithErrorHandler(
            BusinessApi.unlockFeatures(material?.id),
            Consumer { result -> onUnlockSuccess(binding, result) },
            Consumer<Throwable> { e -> onUnlockFailure(binding, e) }
        )
    }

    private fun onUnlockSuccess(
        binding: CoinUnlockDialogBinding, result: UnlockResult
    ) {
        setLoading(false)
        binding.progressBar.visibility = View.GONE
        // The callback gets every successful result, including status 2. Only a status other than
        // 2 closes the dialog, so on 2 the user stays and can tap unlock again.
        callback?.invoke(result)
        if (result.status != 2) {
            dismissAllowingStateLoss()
        }
    }

    private fun onUnlockFailure(
        binding: CoinUnlockDialogBinding, e: Throwable
    ) {
        setLoading(false)
        binding.progressBar.visibility = View.GONE
        // A null result tells the callback that the request failed. The dialog always closes on
        // failure.
        callback?.invoke(null)
        dismissAllowingStateLoss()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainInfoChange(message: ComplexMessage?) {
        // A null message or a missing count sets the text to null, which blanks the balance.
        binding?.coinCount?.text = message?.info?.totalCount?.toString()
    }

    override fun onStart() {
        super.onStart()
        // Back presses and outside taps can't close the dialog, so only the close button or an
        // unlock result dismisses it.
        isCancelable = false
        dialog?.let { dialog ->
            dialog.window?.let { window ->
                val params = WindowManager.LayoutParams()
                with(params) {
                    // Copying the current attributes first keeps everything except the size. The
                    // width becomes the screen width minus AssetUtils.dpToPx(32.0f), and the
                    // height wraps the content.
                    copyFrom(window.attributes)
                    width = UIHelper.getScreenWidth(CameraApp.getInstance()) - AssetUtils.dpToPx(32.0f)
                    height = WindowManager.LayoutParams.WRAP_CONTENT
                }
                window.attributes = params
            }
        }
    }
}

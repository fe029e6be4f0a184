/*
 * Base full-screen purchase dialog: it builds a BackPressDialog, inflates VipDialogBinding, and in
 * onViewCreated fills the title, icon, price and reward-coin badge from the bound SkuItem before
 * asking the subclass to build its list through setupList. Callers set skuItem with bindSkuItem
 * before the fragment is created; a subclass reports absent inputs through isDataMissing, which
 * makes onCreate dismiss and onViewCreated skip binding. While the view exists, a BundleListener
 * registered with AnalyticsManager closes the dialog on any callback, and onDestroy unregisters
 * it. Back presses are routed through BackPressDialog to onBackPressed, which dismisses.
 */
package vip.pay.ui

import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import app.callback.BundleListener
import app.dialog.DialogFragmentBase
import app.pay.databinding.VipDialogBinding
import app.pay.googlepay.PaymentProxy
import app.iab.IabType
import com.nordavik.app.pay.billing.model.SkuItem
import app.analytics.AnalyticsManager
import paylib.R
import app.util.AssetUtils
import java.util.Locale

abstract class BaseVipDialog : DialogFragmentBase(), BackPressDialog.BackPressListener {
    /**
     * onViewCreated dereferences this for the price, so it must be set whenever isDataMissing is
     * false.
     */
    protected var skuItem: SkuItem? = null
    /**
     * Computed in onViewCreated before setupList runs, so subclasses can read it while building
     * their rows.
     */
    protected var isSubscribe: Boolean = false
    /**
     * Null until onCreateView; showRewardCoins does nothing while it is null.
     */
    protected var binding: VipDialogBinding? = null
    protected var payment: PaymentProxy? = null
    /**
     * Kept so the same instance can be unregistered when the view is rebuilt and in onDestroy.
     */
    private var listener: BundleListener? = null

    /**
     * Checked in both onCreate and onViewCreated; true means the dialog closes itself without
     * binding anything.
     */
    abstract val isDataMissing: Boolean

    /**
     * Called from onViewCreated only after binding exists and isSubscribe is set.
     */
    abstract fun setupList()

    /**
     * Lifetime items return their own label; otherwise months of 12 or more win over days.
     * Examples: months 24 gives count 2 with the year string, months 0 and days 14 give count 2
     * with the week string, months 1 gives "1 <month> VIP". Days from 1 to 6 give a count of 0 by
     * integer division.
     */
    private fun formatTitle(skuItem: SkuItem, resources: Resources): String {
        if (SkuItem.isLifetimeVip(skuItem)) {
            return resources.getString(R.string.paylib_lifetime)
        }
        var resId = 0
        var count = 0
        if (skuItem.months >= 12) {
            resId = R.string.paylib_year
            count = skuItem.months / 12
        } else if (skuItem.days > 0) {
            resId = R.string.paylib_week
            count = skuItem.days / 7
        } else {
            resId = if (skuItem.months > 1) R.string.paylib_months else R.string.paylib_month
            count = skuItem.months
        }

        return String.format(Locale.US, "%d %s VIP", count, resources.getString(resId))
    }

    private fun onCloseClick(v: View?) {
        dismiss()
    }

    /**
     * Positive counts show as "+N", e.g. 50 becomes "+50"; zero or negative hides the view
     * entirely.
     */
    fun showRewardCoins(coins: Int) {
        if (binding != null) {
            if (coins > 0) {
                binding!!.rewardCoins.text = String.format(Locale.US, "+%d", coins)
                binding!!.rewardCoins.visibility = View.VISIBLE
            } else {
                binding!!.rewardCoins.visibility = View.GONE
            }
        }
    }

    fun bindSkuItem(item: SkuItem?) {
        skuItem = item
    }

    /**
     * setCancelable(false) stops the default cancel, so this is the path by which the back key
     * still closes the dialog.
     */
    override fun onBackPressed() {
        dismissAllowingStateLoss()
    }

    /**
     * The subclass decides what counts as missing; dismissal here uses state loss so it can run
     * during creation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isDataMissing) {
            dismissAllowingStateLoss()
        }
    }

    /**
     * Registering this fragment as the listener is what routes the back key to onBackPressed.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BackPressDialog(
            requireContext(), R.style.paylib_dialog_theme
        )
        dialog.setBackPressListener(this)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setupDialogWindow()
        // Back and outside touches no longer cancel; back is still handled through the
        // BackPressDialog listener.
        setCancelable(false)
        binding = DataBindingUtil.inflate<VipDialogBinding>(inflater, R.layout.paylib_dialog_vip, container, false)
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onViewCreated so AnalyticsManager keeps no reference
        // after destruction.
        AnalyticsManager.unregister(listener)
        listener = null
    }

    override fun onStart() {
        super.onStart()
        val dlg = getDialog()
        if (dlg != null) {
            val window = dlg.getWindow()
            if (window != null) {
                window.setGravity(Gravity.CENTER)
                window.setWindowAnimations(R.style.paylib_dialog_animation)
                // Both dimensions match the parent, so the dialog fills the screen regardless of
                // the theme's default size.
                window.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
        }
    }

    // 通用处理，控制弹框显示.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view can still be created after the dismissal requested in onCreate, so this stops
        // binding with absent data.
        if (isDataMissing) {
            return
        }
        if (binding != null) {
            // Identity comparison with IabType.SUBSCRIBE; a null skuItem gives false.
            isSubscribe =
                skuItem != null && skuItem!!.skuPlacement === IabType.SUBSCRIBE
            if (isSubscribe) {
                // Subscriptions use a smaller title built by formatTitle and never show the
                // reward-coin badge here.
                binding!!.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                binding!!.title.text =
                    if (skuItem != null) formatTitle(skuItem!!, getResources()) else null
                binding!!.icon.setImageResource(R.drawable.paylib_ic_subscribe)
            } else {
                if (skuItem != null) {
                    // Only these five product ids set a title; any other id leaves the layout's
                    // own title text.
                    when (skuItem!!.productId) {
                        "wevipmonthly" -> {
                            binding!!.title.setText(getString(R.string.paylib_vip_monthly))
                        }

                        "wevip3months" -> {
                            binding!!.title.setText(getString(R.string.paylib_vip_3_months))
                        }

                        "wevip12months" -> {
                            binding!!.title.setText(getString(R.string.paylib_vip_12_months))
                        }

                        "wemakeover" -> {
                            binding!!.title.setText(getString(R.string.paylib_makeover))
                        }

                        "wecolorfilter" -> {
                            binding!!.title.setText(getString(R.string.paylib_color_filter))
                        }
                    }
                }
                binding!!.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32f)
                binding!!.icon.setImageResource(R.drawable.paylib_ic_purchase)
                val arguments = getArguments()
                // Missing arguments or key both give 0, which hides the badge.
                val rewardCoins = arguments?.getInt("RewardCoins", 0) ?: 0

                showRewardCoins(rewardCoins)
            }
            val resources = binding!!.coinPrice.getResources()
            binding!!.coinPrice.text =
                resources.getString(R.string.paylib_coin_price, skuItem!!.price)
            setupList()
            binding!!.close.setOnClickListener(View.OnClickListener { v: View? ->
                this.onCloseClick(v)
            })
            val manager = AnalyticsManager
            // Unregistering first keeps a rebuilt view from leaving the previous listener
            // registered alongside the new one.
            manager.unregister(listener)
            listener = object : BundleListener {
                override fun onBundle(parcel: Bundle?) {
                    // Any bundle from AnalyticsManager closes the dialog, but only while the host
                    // activity is alive.
                    if (AssetUtils.isActivityAlive(activity)) {
                        dismissAllowingStateLoss()
                    }
                }
            }
            manager.register(listener!!)
        }
    }

    /**
     * Skips a second show when a fragment with the same tag is already visible; one that is added
     * but not yet visible does not block it.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val existingFragment = manager.findFragmentByTag(tag)
        if (existingFragment != null && existingFragment.isVisible) {
            return
        }
        super.show(manager, tag)
    }
}

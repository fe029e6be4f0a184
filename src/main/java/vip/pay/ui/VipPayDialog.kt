/*
 * Concrete VIP dialog that lets the user pick one payment channel and start it. Payments and the
 * SkuItem are stored in fields by create; during setupList the list is inflated into the base
 * dialog's container, channels whose app check finds nothing are removed, and refresh feeds the
 * remaining PaymentProxy list to a PaymentViewModel that turns each proxy's resultListener into a
 * row. selectedItem starts as the model's pre-checked row and changes on onItemClick; onPayClick
 * maps it back to a proxy by comparing its id with the proxy's hashCode and calls startPayment,
 * passing a Dismissible that closes this dialog.
 */
package vip.pay.ui

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.PaymentAnalytics
import app.pay.databinding.PayToolbarBindingImpl
import app.pay.flow.Dismissible
import app.pay.googlepay.PaymentProxy
import com.nordavik.app.pay.billing.model.SkuItem
import com.nordavik.app.pay.billing.ui.intent.InvokeItemView
import io.reactivex.Single
import io.reactivex.functions.Consumer
import paylib.R
import payutil.AppResolver
import app.payment2.RxUtils
import app.util.AssetUtils

class VipPayDialog : BaseVipDialog(), OnItemClickListener<PaymentItem> {
    private var viewModel: PaymentViewModel? = null
    /**
     * A private copy made by setPayments, so filterPayments can remove entries without touching
     * the caller's list.
     */
    private var payments: MutableList<PaymentProxy>? = null
    /**
     * Once set, refresh leaves it alone; only onItemClick replaces it.
     */
    private var selectedItem: PaymentItem? = null
    /**
     * The inflated payment list layout, null until setupList runs.
     */
    private var binding2: PayToolbarBindingImpl? = null

    private fun refresh() {
        if (viewModel != null) {
            // The model builds its rows only once, so only the first refresh's source list takes
            // effect.
            viewModel!!.setSource(this.payments)
        }
        if (binding2 != null) {
            // A new adapter is set on every refresh; it reads rows from the view model on each
            // bind.
            binding2!!.payList.setAdapter(PaymentAdapter())
        }
        if (selectedItem == null) {
            if (viewModel != null) {
                if (viewModel!!.items != null) {
                    // The model's pre-checked row becomes the initial choice and its reward coins
                    // replace the badge set by the base dialog.
                    selectedItem = viewModel!!.selected
                    // None is selected when every channel was filtered out.
                    selectedItem?.let { showRewardCoins(it.rewardCoins) }
                }
            }
        }
    }

    // Off the main thread the refresh is handed to RxUtils.
    private fun postRefresh() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            refresh()
        } else {
            // The emitted value is ignored; success and error both call refresh, so it runs
            // exactly once either way.
            RxUtils.subscribeObservableDirect<String?>(
                Single.just(""),
                object : Consumer<String?> {
                    @Throws(Exception::class)
                    override fun accept(t: String?) {
                        refresh()
                    }
                },
                object : Consumer<Throwable?> {
                    @Throws(Exception::class)
                    override fun accept(t: Throwable?) {
                        refresh()
                    }
                })
        }
    }

    /**
     * Both are set only through create, so a freshly constructed instance without them dismisses
     * itself.
     */
    override val isDataMissing: Boolean
        get() = payments == null || this.skuItem == null

    override fun setupList() {
        val inflater = LayoutInflater.from(getContext())
        val layout: Int = R.layout.paylib_layout_pay_list
        // Attached directly into the base layout's container, so nothing else needs to add the
        // view.
        binding2 = DataBindingUtil.inflate<PayToolbarBindingImpl>(inflater, layout, binding!!.container, true)
        // The view model must exist before filterPayments, because filtering ends with
        // postRefresh, which reads it.
        initViewModel()
        filterPayments()
        if (binding2 != null) {
            binding2!!.payList.setLayoutManager(
                LinearLayoutManager(
                    getActivity(),
                    RecyclerView.VERTICAL,
                    false
                )
            )
            binding2!!.payButton.setOnClickListener(View.OnClickListener { v: View? -> onPayClick(v) })

            // 支付界面展示埋点.
            val sourceType: String?
            sourceType = if (payments != null && !payments!!.isEmpty()) {
                payments!!.get(0).sourceType
            } else {
                ""
            }
            val root: String?
            root = if (payments != null && !payments!!.isEmpty()) {
                payments!!.get(0).root
            } else {
                ""
            }
            PaymentAnalytics.logMainPaymentPageShow(
                if (this.skuItem != null) this.skuItem!!.productId!! else "",
                sourceType, root, payments
            )
        }
    }

    private fun onPayClick(v: View?) {
        // Each guard returns silently: dead activity, no selection, no SkuItem, or no channels
        // left.
        if (!AssetUtils.isActivityAlive(getActivity())) {
            return
        }
        if (selectedItem == null || this.skuItem == null) {
            return
        }
        if (payments == null || payments!!.isEmpty()) {
            return
        }
        val id = selectedItem!!.id
        val it = payments!!.iterator()
        while (it.hasNext()) {
            val proxy = it.next()
            // Row ids are compared with proxy hash codes; the first match starts payment and the
            // loop stops, while no match does nothing.
            if (proxy.hashCode() == id) {
                // 结算点击打点逻辑.
                val extraBundle = proxy.bundle
                val productId = skuItem!!.productId
                PaymentAnalytics.logPaymentStartMethodClick(extraBundle, productId)
                // The proxy gets this dialog's child fragment manager before startPayment runs.
                proxy.fragmentManager = getChildFragmentManager()
                proxy.startPayment(
                    requireActivity(), skuItem!!,
                    object : Dismissible {
                        override fun dismiss() {
                            dismissAllowingStateLoss()
                        }
                    })
                break
            }
        }
    }

    // Drops payment channels that need an app which is not available.
    private fun filterPayments() {
        if (payments != null) {
            val it = payments!!.iterator()
            while (it.hasNext()) {
                val proxyOne = it.next()
                if (proxyOne != null) {
                    val info = proxyOne.channelInfo
                    // A channel is removed only when it asks for an app check and
                    // AppResolver.resolve finds nothing.
                    if (info != null && info.needsAppCheck) {
                        val paymentItems =
                            AppResolver.resolve(requireContext(), info)
                        if (paymentItems == null || paymentItems.isEmpty()) {
                            it.remove()
                        }
                    }
                }
            }
            // Runs whether or not anything was removed, so the list is populated even when every
            // channel passes.
            postRefresh()
        }
    }

    private fun initViewModel() {
        // Scoped to this fragment, so the model and its cached rows belong to this dialog
        // instance's store.
        viewModel = ViewModelProvider(this).get(PaymentViewModel::class.java)
    }

    /**
     * The dialog passes itself to every InvokeItemView it creates, so row taps arrive here.
     */
    override fun onItemClick(item: PaymentItem, v: View?) {
        selectedItem = item
        showRewardCoins(item.rewardCoins)
        updateSelection(item)
    }

    /**
     * Leaves exactly the clicked id checked; e.g. rows 11, 22, 33 with 22 clicked end as false,
     * true, false, then the adapter redraws.
     */
    private fun updateSelection(current: PaymentItem) {
        if (viewModel != null) {
            val items = viewModel!!.items
            if (items != null) {
                for (item in items) {
                    item.isChecked = (item.id == current.id)
                    if (binding2 != null) {
                        val adapter = binding2!!.payList.getAdapter()
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * A null list yields an empty, non-null list, so isDataMissing then depends only on the
     * SkuItem.
     */
    fun setPayments(list: List<PaymentProxy>?) {
        payments = ArrayList<PaymentProxy>()
        if (list != null) {
            payments!!.addAll(list)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Row count and content come from the view model's items each time, so updated isChecked flags
     * show after a data-set change.
     */
    private inner class PaymentAdapter : RecyclerView.Adapter<PaymentAdapter.PaymentViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentViewHolder {
            return PaymentViewHolder(
                InvokeItemView(parent.getContext(), this@VipPayDialog, isSubscribe)
            )
        }

        override fun onBindViewHolder(holder: PaymentViewHolder, position: Int) {
            if (viewModel != null) {
                val item = viewModel!!.items?.get(position)
                if (item != null) {
                    holder.invokeView.bind(item)
                }
            }
        }

        override fun getItemCount(): Int {
            if (viewModel != null) return viewModel!!.items
                ?.size ?: 0
            return 0
        }

        inner class PaymentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val invokeView: InvokeItemView

            init {
                this.invokeView = view as InvokeItemView
            }
        }
    }

    companion object {
        /**
         * Payments and SkuItem go into fields, not the arguments bundle, so a fragment rebuilt
         * from saved state lacks them and dismisses itself through isDataMissing.
         */
        fun create(list: List<PaymentProxy>?, item: SkuItem?): VipPayDialog {
            val args = Bundle()
            val fragment = VipPayDialog()
            fragment.arguments = args
            fragment.setPayments(list)
            fragment.bindSkuItem(item)
            return fragment
        }
    }
}

package vip.pay.ui

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.callback.PaymentAnalytics
import app.dialog.DialogFragmentBase
import app.pay.databinding.PmentInvokeLayoutBinding
import app.pay.googlepay.BrowserPaymentProxy
import app.pay.googlepay.IntentChannel
import app.pay.googlepay.PaymentProxy
import com.nordavik.app.R
import com.nordavik.app.pay.billing.model.SkuItem
import model.OrderResponse

/**
 * Lets the user pick the installed app a payment goes through, when a channel finds several and
 * none of them is a priority app. A browser channel opens its order in the picked app; an intent
 * channel launches the picked app. When the channel's backup channel sells the sku, it is offered
 * last.
 */
class ChannelPicker : DialogFragmentBase(), OnItemClickListener<AppInfo> {
    private var binding: PmentInvokeLayoutBinding? = null
    private var packages: ArrayList<String> = ArrayList()
    private var proxy: PaymentProxy? = null
    private var skuItem: SkuItem? = null
    private var orderResponse: OrderResponse? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val args = arguments
        if (args != null) {
            packages = args.getStringArrayList("packages") ?: ArrayList()
            orderResponse = args.getParcelable("order")
        }
        binding = DataBindingUtil.inflate(inflater, R.layout.pment_invoke_layout, container, false)
        val list = binding?.list ?: return null
        list.layoutManager = LinearLayoutManager(list.context)
        val adapter = ItemAdapter(this)
        adapter.setData(buildItems())
        list.adapter = adapter
        return binding?.root
    }

    private fun buildItems(): List<AppInfo> {
        val pm = requireContext().packageManager
        val items = ArrayList<AppInfo>()
        for (name in packages) {
            val info = AppInfo(name, false)
            try {
                val app = pm.getApplicationInfo(name, 0)
                info.title = pm.getApplicationLabel(app).toString()
                info.icon = pm.getApplicationIcon(app)
            } catch (e: PackageManager.NameNotFoundException) {
                info.title = name
            }
            items.add(info)
        }
        val sku = skuItem?.productId
        if (sku != null && proxy?.queryStatus(sku)?.isSuccess() == true) {
            val backup = AppInfo(BACKUP_CHANNEL, false)
            backup.title = getString(R.string.pay_backup_channel)
            items.add(backup)
        }
        return items
    }

    override fun onItemClick(item: AppInfo, v: View?) {
        val proxy = proxy
        val skuItem = skuItem
        dismissAllowingStateLoss()
        if (proxy == null || skuItem == null) {
            return
        }
        PaymentAnalytics.logPaymentChooseAppClick(proxy.bundle, skuItem.productId)
        when {
            item.packageName == BACKUP_CHANNEL -> proxy.onSkuSelected(skuItem)
            proxy is BrowserPaymentProxy -> proxy.openBrowserForPackage(item.packageName, skuItem, orderResponse)
            proxy is IntentChannel -> proxy.launchDirect(item.packageName, skuItem)
        }
    }

    companion object {
        /** The row that stands for the channel's backup channel rather than an app. */
        private const val BACKUP_CHANNEL = "backup_channel"

        /**
         * pickerOptions are the channel's picker settings, kept with the picker; order is the
         * order a browser channel opens in the picked app (null for an intent channel, which
         * creates its own).
         */
        @JvmStatic
        fun newInstance(
            packages: ArrayList<String>,
            proxy: PaymentProxy,
            skuItem: SkuItem,
            pickerOptions: Int,
            order: OrderResponse?
        ): ChannelPicker {
            val picker = ChannelPicker()
            val args = Bundle()
            args.putStringArrayList("packages", packages)
            args.putInt("picker_options", pickerOptions)
            args.putParcelable("order", order)
            picker.arguments = args
            picker.proxy = proxy
            picker.skuItem = skuItem
            return picker
        }
    }
}

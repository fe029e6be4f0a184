/*
 * Builds and caches the payment rows for VipPayDialog from a list of PaymentProxy objects set with
 * setSource. The items getter builds the list on first read, skipping proxies with no
 * resultListener, checking the first row, and recording the first checked row as selected.
 */
package vip.pay.ui

import androidx.lifecycle.ViewModel
import app.pay.googlepay.PaymentProxy

class PaymentViewModel : ViewModel() {
    private var itemList: MutableList<PaymentItem>? = null
    private var source: List<PaymentProxy>? = null
    var selected: PaymentItem? = null
        private set
    /**
     * Built only once: after the first read, later setSource calls do not change the rows.
     * Example: proxies A, B with no resultListener, C give rows for A and C, with A checked and
     * selected.
     */
    val items: MutableList<PaymentItem>?
        get() {
            if (itemList == null) {
                itemList = ArrayList<PaymentItem>()
                val source = source
                if (source != null) {
                    for (proxy in source) {
                        if (proxy.resultListener == null) {
                            continue
                        }
                        val list = itemList
                        if (list != null) {
                            // The first payment item starts out checked.
                            if (list.isEmpty()) {
                                // This mutates the proxy's own PaymentItem, so the flag is visible
                                // wherever that object is shared.
                                proxy.resultListener!!.isChecked = true
                            }
                            list.add(proxy.resultListener!!)
                        }
                    }
                }
                val list = itemList
                if (list != null) {
                    // An item already checked earlier in the list is picked before the one forced
                    // on here.
                    val item: PaymentItem? = list.firstOrNull { it.isChecked }
                    if (item != null) {
                        selected = item
                    }
                }
            }
            // itemList is never null by this point, so the fallback empty list is not reached from
            // the build above.
            return if (itemList == null) ArrayList<PaymentItem>() else itemList
        }

    fun setSource(source: List<PaymentProxy>?) {
        this.source = source
    }
}

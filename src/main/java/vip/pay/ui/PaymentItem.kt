/*
 * Mutable row for one payment channel; VipPayDialog matches id against PaymentProxy.hashCode().
 */
package vip.pay.ui

data class PaymentItem(
    var iconRes: Int = 0,
    var iconUrl: String? = null,
    var channelType: String? = null,
    var channelName: String? = null,
    var rewardCoins: Int = 0,
    var isChecked: Boolean = false,
    var id: Int = 0
)

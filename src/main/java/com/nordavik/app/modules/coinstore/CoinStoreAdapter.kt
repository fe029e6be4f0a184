package com.nordavik.app.modules.coinstore

import app.adapter.BindingViewHolder
import app.adapter.SimpleBindingAdapter
import app.databinding.BasePriceBinding
import com.nordavik.app.R
import com.nordavik.app.pay.billing.model.SkuItem
import vip.pay.ui.OnItemClickListener

/**
 * One coin pack a row: how many coins, and the price; a tap hands the pack to the listener.
 */
class CoinStoreAdapter(private val listener: OnItemClickListener<SkuItem>) :
    SimpleBindingAdapter<SkuItem, BasePriceBinding>() {

    override fun getLayoutRes(): Int = R.layout.item_coins

    override fun getBindingVariable(): Int = 0

    override fun bindItem(vh: BindingViewHolder<BasePriceBinding>, item: SkuItem) {
        super.bindItem(vh, item)
        val binding = vh.binding
        binding.tvCoinNum.text = binding.root.context.getString(R.string.coin_pack_count, item.gems)
        binding.tvPrice.text = item.price
        binding.root.setOnClickListener { v -> listener.onItemClick(item, v) }
    }
}

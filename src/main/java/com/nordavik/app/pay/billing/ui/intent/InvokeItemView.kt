/*
 * A full-width, wrap-height row that shows one PaymentItem with a selection button, an icon and an
 * optional reward badge. bind fills the row from an item and sets a click handler for that item.
 * onItemClick reports a click only while the row is unchecked, then checks it.
 */
package com.nordavik.app.pay.billing.ui.intent

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import app.pay.databinding.ItemInvokeBinding
import vip.pay.ui.OnItemClickListener
import vip.pay.ui.PaymentItem
import res.Layout
import java.util.Locale

class InvokeItemView(
        context: Context,
        private val itemClickListener: OnItemClickListener<PaymentItem>,
        private val checkable: Boolean
) : FrameLayout(context) {
    private val binding: ItemInvokeBinding

    init {
        layoutParams = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )

        val inflater = LayoutInflater.from(context)
        // Inflated with attachToRoot set to true, so the item layout becomes this view's child.
        binding = DataBindingUtil.inflate(inflater, Layout.itemInvoke, this, true)
    }

    private fun onItemClick(item: PaymentItem, view: View) {
        // Clicking a row that is already checked does nothing. Otherwise the listener is told with
        // a null view, and the button is then checked here.
        if (!binding.selectButton.isChecked) {
            itemClickListener.onItemClick(item, null)
            binding.selectButton.isChecked = !binding.selectButton.isChecked
        }
    }

    fun bind(item: PaymentItem) {
        binding.selectButton.isChecked = item.isChecked
        // Drops any Glide request tied to the icon view before a new image is set, since a row can
        // be bound again to another item.
        Glide.clear(binding.icon)
        if (!TextUtils.isEmpty(item.iconUrl)) {
            // The resource icon stays visible until the remote bitmap arrives, and it remains if
            // the load never completes.
            binding.icon.setImageResource(item.iconRes)
            Glide.with(binding.icon.context).load(item.iconUrl).asBitmap().into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(pGlideBitmap: Bitmap, glideAnimation: GlideAnimation<in Bitmap>?) {
                    binding.icon.setImageBitmap(pGlideBitmap)
                }
            })
        } else {
            binding.icon.setImageResource(item.iconRes)
        }

        if (item.rewardCoins > 0) {
            // Locale.US keeps plain digits, so 25 coins shows "+25". When there are no coins, the
            // old text is left in place but hidden below.
            binding.rewardText.text = String.format(Locale.US, "+%d", item.rewardCoins)
        }
        binding.rewardBadge.visibility = if (item.rewardCoins > 0) View.VISIBLE else View.GONE
        binding.rewardText.visibility = if (item.rewardCoins > 0) View.VISIBLE else View.GONE
        // The listener is replaced on every bind, so a click reports the item currently bound.
        binding.root.setOnClickListener { view -> onItemClick(item, view ) }
        binding.extraLabel.visibility = View.GONE
        binding.extraHint.visibility = View.GONE
    }
}

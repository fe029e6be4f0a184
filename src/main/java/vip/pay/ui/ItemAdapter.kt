/*
 * Recycler adapter that renders AppInfo rows: each row shows a 30dp icon and a title when present,
 * mirrors the selected flag on the root view, and forwards clicks to the listener given at
 * construction.
 */
package vip.pay.ui

import adapter.BaseRecyclerAdapter
import adapter.BaseViewHolder
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import app.pay.databinding.PayItemBinding
import paylib.R
import app.util.AssetUtils

class ItemAdapter(private val listener: OnItemClickListener<AppInfo>) :
    BaseRecyclerAdapter<AppInfo, PayItemBinding>() {
    override fun getViewType(): Int {
        return 0
    }

    override fun getLayoutId(): Int {
        return R.layout.paylib_item_pay_app
    }

    override fun bindItem(holder: BaseViewHolder<PayItemBinding>, item: AppInfo) {
        super.onBind(holder, item)
        val binding: PayItemBinding? = holder.binding
        if (binding != null) {
            val drawable = item.icon
            if (drawable != null) {
                // scaleIcon sets bounds on the AppInfo's own drawable, so the item keeps those
                // bounds afterwards.
                binding.avatar!!.setImageDrawable(scaleIcon(drawable))
            }
            if (!TextUtils.isEmpty(item.title)) {
                binding.title!!.text = item.title
            }
            // The root's selected state drives the row's selected look from item.selected.
            binding.root!!.isSelected = item.selected
            binding.root!!
                .setOnClickListener { v: View? -> notifyItemClicked(item, v) }
        }
    }

    /**
     * Converts 30dp to pixels and sets square bounds from the origin on the same drawable, which
     * is returned.
     */
    private fun scaleIcon(drawable: Drawable): Drawable {
        val sizePx =
            AssetUtils.dpToPx(30f)
        drawable.setBounds(Rect(0, 0, sizePx, sizePx))
        return drawable
    }

    /**
     * Always passes null as the view, whatever view was clicked.
     */
    private fun notifyItemClicked(item: AppInfo, v: View?) {
        listener.onItemClick(item, null)
    }
}

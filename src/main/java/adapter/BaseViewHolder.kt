package adapter

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * A row of a BaseRecyclerAdapter, keeping the binding its layout was inflated with.
 */
class BaseViewHolder<B : ViewDataBinding>(val binding: B?, itemView: android.view.View) :
    RecyclerView.ViewHolder(itemView)

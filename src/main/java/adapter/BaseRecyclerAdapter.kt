package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * A list of items of one kind, each shown in a row inflated from getLayoutId() through its data
 * binding; subclasses fill a row in bindItem.
 */
abstract class BaseRecyclerAdapter<T, B : ViewDataBinding> : RecyclerView.Adapter<BaseViewHolder<B>>() {
    private val items = ArrayList<T>()

    abstract fun getViewType(): Int

    abstract fun getLayoutId(): Int

    abstract fun bindItem(holder: BaseViewHolder<B>, item: T)

    /**
     * Called by bindItem implementations before they fill the row; nothing to do here.
     */
    open fun onBind(holder: BaseViewHolder<B>, item: T) {}

    fun setData(data: List<T>?) {
        items.clear()
        if (data != null) {
            items.addAll(data)
        }
        notifyDataSetChanged()
    }

    fun getItem(position: Int): T = items[position]

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = getViewType()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<B> {
        val binding: B = DataBindingUtil.inflate(LayoutInflater.from(parent.context), getLayoutId(), parent, false)
        return BaseViewHolder(binding, binding.root)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<B>, position: Int) {
        bindItem(holder, items[position])
    }
}

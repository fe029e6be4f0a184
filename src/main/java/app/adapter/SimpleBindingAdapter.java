/*
 * ItemBinder that inflates getLayoutRes() into a BindingViewHolder and, on each bind, writes the
 * item into the variable getBindingVariable() names.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.list.ItemBinder;

public abstract class SimpleBindingAdapter<T, VDB extends ViewDataBinding> extends ItemBinder<T, BindingViewHolder<VDB>> {

    protected abstract int getLayoutRes();
    protected abstract int getBindingVariable();

    @Override
    protected void bindItem(BindingViewHolder<VDB> vh, T item) {
        VDB binding = vh.getBinding();
        // Variable id 0 or a null item skips setVariable, so a recycled holder keeps its earlier
        // value. The pending bindings still run.
        if (getBindingVariable() != 0 && item != null) {
            binding.setVariable(getBindingVariable(), item);
        }
        binding.executePendingBindings();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected BindingViewHolder<VDB> createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(getLayoutRes(), parent, false);
        // Unchecked cast: the layout's generated binding must be a VDB, or callers fail when they
        // use the typed binding.
        VDB binding = (VDB) DataBindingUtil.bind(view);
        return new BindingViewHolder<>(view, binding);
    }
}

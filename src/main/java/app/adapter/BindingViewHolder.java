package app.adapter;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView holder that keeps the binding made for its item view, so an adapter can set
 * variables on it at each bind.
 */
public class BindingViewHolder<VDB extends ViewDataBinding> extends RecyclerView.ViewHolder {
    private VDB binding;

    public BindingViewHolder(View itemView, VDB binding) {
        super(itemView);
        this.binding = binding;
    }

    public VDB getBinding() {
        return binding;
    }
}

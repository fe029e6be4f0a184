/*
 * Base RecyclerView adapter that keeps its own list of items and shows each row through Android
 * data binding. onCreateViewHolder inflates the layout chosen by getItemLayout(viewType) and
 * attaches a binding to it. onBindViewHolder puts the row's item into the variable id from
 * getBindingVariable. Subclasses supply only those two values. Every row layout must be a data
 * binding layout, because the holder's binding is used without a null check.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BindingAdapter<D> extends RecyclerView.Adapter<BindingViewHolder> {
    /**
     * Owned by the adapter: callers' lists are copied into it by addAll, never kept.
     */
    private List<D> items = new ArrayList<>();
    protected LayoutInflater inflater;


    /**
     * Appends the elements, not the list itself, so later changes to the caller's list are not
     * seen. When notify is false the caller must send its own change notification.
     */
    public void addItems(List<D> items, boolean notify) {
        this.items.addAll(items);
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public abstract int getItemLayout(int viewType);
    public abstract int getBindingVariable();

    @Override
    public int getItemCount() {
        return items.size();
    }

    public D getItem(int pos) {
        // An out-of-range position gives null, which onBindViewHolder then sets as the variable's
        // value.
        if (pos >= 0 && pos < items.size()) {
            return items.get(pos);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(BindingViewHolder holder, int position) {
        holder.getBinding().setVariable(getBindingVariable(), getItem(position));
        // Forces the binding to run now rather than on the next frame, so a recycled row never
        // shows its previous item's values.
        holder.getBinding().executePendingBindings();
    }

    @Override
    public BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            // Cached from the first parent's context and reused for every later row.
            inflater = LayoutInflater.from(parent.getContext());
        }
        View itemView = inflater.inflate(getItemLayout(viewType), parent, false);
        ViewDataBinding binding = DataBindingUtil.bind(itemView);
        return new BindingViewHolder<>(itemView, binding);
    }

    public void setItems(List<D> items, boolean notify) {
        this.items.clear();
        addItems(items, notify);
    }
}

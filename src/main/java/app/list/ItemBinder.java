package app.list;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Creates and binds the rows of one item type. A typed adapter registers one binder per item
 * class, sets itself with setAdapter, and calls onCreateViewHolder / onBindViewHolder, which
 * forward to the subclass's createViewHolder / bindItem.
 */
public abstract class ItemBinder<T, VH extends RecyclerView.ViewHolder> {
    private RecyclerView.Adapter<?> adapter;

    protected abstract VH createViewHolder(LayoutInflater inflater, ViewGroup parent);

    protected abstract void bindItem(VH holder, T item);

    public final VH onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    public final void onBindViewHolder(VH holder, T item) {
        bindItem(holder, item);
    }

    /**
     * The adapter this binder is registered with; null until it is registered.
     */
    public RecyclerView.Adapter<?> getAdapter() {
        return adapter;
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    /**
     * The holder's position in the adapter, or RecyclerView.NO_POSITION while it is unbound.
     */
    protected int getPosition(VH holder) {
        return holder.getAdapterPosition();
    }
}

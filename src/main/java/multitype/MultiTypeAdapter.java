package multitype;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.list.ItemBinder;

/**
 * Adapter over a list of items of several classes. Each class is registered with the binder that
 * creates and binds its rows; the view type of a row is the index of its class's registration.
 */
public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<?> items;
    private final List<Class<?>> classes;
    private final List<ItemBinder> binders;
    private LayoutInflater inflater;

    public MultiTypeAdapter(List<?> items) {
        this(items, 0);
    }

    /**
     * @param initialCapacity how many item classes are expected to be registered
     */
    public MultiTypeAdapter(List<?> items, int initialCapacity) {
        this.items = items != null ? items : Collections.emptyList();
        this.classes = new ArrayList<>(initialCapacity);
        this.binders = new ArrayList<>(initialCapacity);
    }

    /**
     * Rows of clazz are made by binder. Registering a class again replaces its binder.
     */
    public <T> void register(Class<? extends T> clazz, ItemBinder<T, ?> binder) {
        int index = classes.indexOf(clazz);
        if (index >= 0) {
            binders.set(index, binder);
        } else {
            classes.add(clazz);
            binders.add(binder);
        }
        binder.setAdapter(this);
    }

    public void setItems(List<?> items) {
        this.items = items != null ? items : Collections.emptyList();
        notifyDataSetChanged();
    }

    public List<?> getItems() {
        return items;
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The registration of the item's class, or of its nearest registered superclass.
     */
    @Override
    public int getItemViewType(int position) {
        Class<?> clazz = items.get(position).getClass();
        int index = classes.indexOf(clazz);
        if (index < 0) {
            for (int i = 0; i < classes.size(); i++) {
                if (classes.get(i).isAssignableFrom(clazz)) {
                    return i;
                }
            }
            throw new IllegalStateException("no binder registered for " + clazz.getName());
        }
        return index;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        return binders.get(viewType).onCreateViewHolder(inflater, parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        binders.get(holder.getItemViewType()).onBindViewHolder(holder, items.get(position));
    }
}

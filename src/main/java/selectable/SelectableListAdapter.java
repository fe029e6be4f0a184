package selectable;

import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import multitype.MultiTypeAdapter;

/**
 * A multi-type adapter that keeps a selection of positions. Only positions that isSelectable
 * allows can be selected; in Single mode a selection replaces the previous one. A changed row is
 * rebound, so its binder shows the new state. New items are diffed against the old ones with
 * areItemsTheSame / areContentsTheSame; a row whose item is another object, or that moved, is
 * rebound all the same, and the held list handed back (changed in place) redraws every row.
 */
public class SelectableListAdapter extends MultiTypeAdapter {
    private final SelectionMode selectionMode;
    private final HashSet<Integer> selectedPositions = new HashSet<>();

    public SelectableListAdapter(List<?> items) {
        this(items, 0, SelectionMode.Multiple);
    }

    public SelectableListAdapter(List<?> items, int initialCapacity) {
        this(items, initialCapacity, SelectionMode.Multiple);
    }

    public SelectableListAdapter(List<?> items, int initialCapacity, SelectionMode selectionMode) {
        super(items, initialCapacity);
        this.selectionMode = selectionMode;
    }

    public boolean isSelectable(int position) {
        return true;
    }

    /**
     * Whether the row at position takes a whole line of a staggered grid; applied as the row is
     * attached.
     */
    public boolean isFullSpan(int position) {
        return false;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        int position = holder.getAdapterPosition();
        if (params instanceof StaggeredGridLayoutManager.LayoutParams && position != RecyclerView.NO_POSITION) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(isFullSpan(position));
        }
    }

    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        return oldItem == newItem;
    }

    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        return oldItem == newItem;
    }

    @Override
    public void setItems(final List<?> newItems) {
        final List<?> oldItems = this.items;
        final List<?> list = newItems != null ? newItems : Collections.emptyList();
        if (list == oldItems) {
            // Its old state is gone, so there is nothing to diff against.
            notifyDataSetChanged();
            return;
        }
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return list.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                return SelectableListAdapter.this.areItemsTheSame(oldItems.get(oldPosition), list.get(newPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                // A caller's comparison may leave out what the row shows (an album's count and
                // cover), so only the very same object counts as unchanged; a moved row is bound
                // again, as binders keep the position of their bind.
                Object oldItem = oldItems.get(oldPosition);
                Object newItem = list.get(newPosition);
                return oldPosition == newPosition && oldItem == newItem && SelectableListAdapter.this.areContentsTheSame(oldItem, newItem);
            }
        });
        this.items = list;
        result.dispatchUpdatesTo(this);
    }

    public boolean isSelected(int position) {
        return selectedPositions.contains(position);
    }

    public void setSelected(int position, boolean selected) {
        if (position < 0 || position >= getItemCount() || !isSelectable(position)) {
            return;
        }
        if (selected) {
            if (selectionMode == SelectionMode.Single) {
                for (Integer old : new ArrayList<>(selectedPositions)) {
                    if (old != position) {
                        selectedPositions.remove(old);
                        notifyItemChanged(old);
                    }
                }
            }
            if (selectedPositions.add(position)) {
                notifyItemChanged(position);
            }
        } else if (selectedPositions.remove(position)) {
            notifyItemChanged(position);
        }
    }

    public void toggleSelection(int position) {
        setSelected(position, !isSelected(position));
    }

    /**
     * Selects or deselects every position from start to end, both included.
     */
    public void setSelectedRange(int start, int end, boolean selected) {
        for (int i = Math.min(start, end); i <= Math.max(start, end); i++) {
            setSelected(i, selected);
        }
    }

    public void clearSelection() {
        List<Integer> positions = new ArrayList<>(selectedPositions);
        selectedPositions.clear();
        for (Integer position : positions) {
            notifyItemChanged(position);
        }
    }

    public int getSelectedCount() {
        return selectedPositions.size();
    }

    public HashSet<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    /**
     * The selected items in list order.
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> getSelectedItems() {
        List<Integer> positions = new ArrayList<>(selectedPositions);
        Collections.sort(positions);
        List<T> selected = new ArrayList<>(positions.size());
        for (Integer position : positions) {
            if (position < items.size()) {
                selected.add((T) items.get(position));
            }
        }
        return selected;
    }
}

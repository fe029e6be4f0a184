/*
 * Binds a filter strip. It maps six view slots and passes the list, an image, a SeekBar, a Group
 * and a TextView to FilterLayoutBinding. On the binding pass it gives the list a horizontal linear
 * layout manager. The dirty bit used here is 0x2, set by invalidateAll in the constructor and
 * tested in executeBindings, so the layout manager is set on the first pass and again after each
 * invalidateAll. setVariable accepts only variable id 38, which it passes to setShowing.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.RecyclerViewBindings;
import com.nordavik.app.R;
import com.nordavik.app.mvvm.bindingadapter.RecyclerViewHelper;
import com.nordavik.app.widgets.ScrollRecyclerView;

public class FilterStrengthBinding extends FilterLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.filter_strength, 2);
        sViewsWithIds.put(R.id.filter_strength_value, 3);
        sViewsWithIds.put(R.id.filter_strength_group, 4);
        // Indices 2 to 5 come from these ids. The list at index 1 and the root at 0 are found by
        // their tags, which the constructor clears.
        sViewsWithIds.put(R.id.filter_store, 5);
    }
    // views
    @NonNull
    private final ConstraintLayout constraintRoot;

    // status bit map
    private long mDirtyFlags = -1L;

    public FilterStrengthBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots cover indices 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FilterStrengthBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The list at index 1 is cast to ScrollRecyclerView and the image at 5 to
        // AppCompatImageView, so the layout must hold those widget types at those slots.
        super(bindingComponent, root, 0,
                (ScrollRecyclerView) bindings[1]
                , (AppCompatImageView) bindings[5]
                , (SeekBar) bindings[2]
                , (Group) bindings[4]
                , (TextView) bindings[3]
        );
        this.filterList.setTag(null);
        this.constraintRoot = (ConstraintLayout) bindings[0];
        this.constraintRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other id leaves variableSet false, telling the caller this binding does not take
        // that variable.
        if (38 == variableId) {
            // Unboxing the Boolean throws NullPointerException if null is passed for id 38.
            setShowing((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Tests 0x2, the bit that invalidateAll writes. The constructor replaces the initial -1
        // with it before any pass runs.
        if ((dirtyFlags & 0x2L) != 0) {
            RecyclerViewBindings.setLayoutManager(this.filterList, RecyclerViewHelper.linearLayoutManager(getRoot().getContext(), RecyclerView.HORIZONTAL));
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
}

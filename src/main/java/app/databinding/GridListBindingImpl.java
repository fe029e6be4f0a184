/*
 * Binds a layout made of one RecyclerView, which is also its root. It has no variables, so work
 * happens only on a full rebind: executeBindings then gives the list a grid layout manager built
 * from the root's context. invalidateAll sets bit 1 and requests that rebind, and
 * hasPendingBindings reports whether it is still pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.RecyclerViewBindings;
import com.nordavik.app.mvvm.bindingadapter.RecyclerViewHelper;

public class GridListBindingImpl extends GridListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1L;

    public GridListBindingImpl(DataBindingComponent bindable, View root) {
        this(bindable, root, mapBindings(bindable, root, 1, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean ret = true;
        return ret;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing under the lock keeps a concurrent invalidateAll from being lost
            // between the check and the reset.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Bit 1 is set only by invalidateAll, so a new layout manager, built with the arguments 5
        // and 1, is created once per full rebind.
        if ((dirtyFlags & 1L) != 0) {
            RecyclerViewBindings.setLayoutManager(this.recyclerView, RecyclerViewHelper.gridLayoutManager(getRoot().getContext(), 5, 1));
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
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    private GridListBindingImpl(DataBindingComponent bindable, View root, Object[] bindings) {
        super(bindable, root, 0, (androidx.recyclerview.widget.RecyclerView) bindings[0]);
        this.recyclerView.setTag(null);

        setRootTag(root);
        invalidateAll();
    }
}

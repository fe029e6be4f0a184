/*
 * Binds a layout whose only referenced view is its root FrameLayout. That view is found without an
 * id table because mapBindings is asked for a single slot, and slot 0 holds the root. With no
 * variables, invalidateAll and executeBindings only set and clear the dirty flag, which
 * hasPendingBindings reads under the same lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FrameContainerBindingImpl extends FrameContainerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Starts with all bits set; the constructor's invalidateAll overwrites it with 1.
     */
    private long mDirtyFlags = -1L;

    public FrameContainerBindingImpl(DataBindingComponent bindable, View root) {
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
        synchronized (this) {
            mDirtyFlags = 0;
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

    private FrameContainerBindingImpl(DataBindingComponent bindable, View root, Object[] bindings) {
        super(bindable, root, 0, (android.widget.FrameLayout) bindings[0]);
        // Clears the container's tag, then setRootTag attaches this binding to the root;
        // invalidateAll then schedules the first pass.
        this.container.setTag(null);

        setRootTag(root);
        invalidateAll();
    }
}

/*
 * Concrete binding whose only view is the FrameLayout in slot 0. No include or id tables are
 * given. It has no variables or child bindings, so its only state is a dirty flag that
 * invalidateAll sets and executeBindings clears.
 */
package app.pay.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class PayFrameBindingImpl extends PayFrameBinding {

    /**
     * With both tables null, mapBindings relies on tags alone, which fill the one slot.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Starts at -1L so hasPendingBindings is true before the first pass; it becomes 1 after
     * invalidateAll and 0 after a pass.
     */
    private long mDirtyFlags = -1L;

    public PayFrameBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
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

    private PayFrameBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0, so nothing is observed.
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[0]
        );

        // Clears the tag that located the frame before the root is tagged with this binding.
        this.frame.setTag(null);

        setRootTag(root);
        invalidateAll();
    }
}

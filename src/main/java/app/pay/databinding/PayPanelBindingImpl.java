/*
 * Concrete binding over a FrameLayout root with divider, content and frame views located by id; it
 * has no variables or observed fields. Construction maps four slots, clears the root's tag, tags
 * the root with this binding and invalidates it. The pass this schedules does nothing but clear
 * the dirty flag.
 */
package app.pay.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.pay.R;

public class PayPanelBindingImpl extends PayPanelBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * divider, content and frame get slots 1, 2 and 3; the root is slot 0.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.divider, 1);
        sViewsWithIds.put(R.id.content, 2);
        sViewsWithIds.put(R.id.frame, 3);
    }

    private final FrameLayout root;

    private long mDirtyFlags = -1L;

    public PayPanelBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any variable id is accepted and dropped.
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

    private PayPanelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passed as frame, content and divider, which is slots 3, 2 and 1, the reverse of the id
        // table.
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[3]
                , (LinearLayout) bindings[2]
                , (View) bindings[1]
        );

        this.root = (FrameLayout) bindings[0];
        this.root.setTag(null);

        // root here is the View parameter, which shadows the FrameLayout field.
        setRootTag(root);
        invalidateAll();
    }
}

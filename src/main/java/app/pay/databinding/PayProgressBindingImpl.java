/*
 * Concrete binding over a FrameLayout root that holds one included layout, kept as a child
 * binding, and a divider found by id. No expressions are bound, so its work consists of passing
 * calls to that child: executeBindings runs it, hasPendingBindings asks it, and invalidateAll
 * invalidates it before scheduling a rebind of this binding.
 */
package app.pay.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.pay.R;

public class PayProgressBindingImpl extends PayProgressBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    static {
        // Three slots: the root at 0, the include placed under slot 0 at slot 1, and the divider
        // at 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[]{"layout_billing_progress"}, new int[]{1}, new int[]{R.layout.layout_billing_progress});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.divider, 2);
    }

    private final FrameLayout frame;

    private long mDirtyFlags = -1L;

    public PayProgressBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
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
        ViewDataBinding.executeBindingsOn(toolbar);

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2 is 1 shifted left by the single local field given to super.
            mDirtyFlags = 2;
        }

        toolbar.invalidateAll();

        requestRebind();

    }

    private PayProgressBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1, filled by the include, is stored as toolbar.
        super(bindingComponent, root, 1
                , (PayToolbarBinding2) bindings[1]
                , (View) bindings[2]
        );

        this.frame = (FrameLayout) bindings[0];
        this.frame.setTag(null);

        // The child now treats this binding as its container, so its rebind requests go through
        // here.
        setContainedBinding(this.toolbar);

        setRootTag(root);
        invalidateAll();
    }


}

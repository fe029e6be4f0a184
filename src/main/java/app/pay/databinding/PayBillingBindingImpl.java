/*
 * Concrete binding whose five views are located once by mapBindings: the root LinearLayout, an
 * inner FrameLayout, two included layouts held as child bindings, and a frame found by id. It
 * binds no variables or expressions. Its dirty flag only records whether a rebind pass is due, and
 * executing, invalidating and pending checks are all passed on to both child bindings.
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

public class PayBillingBindingImpl extends PayBillingBinding {

    /**
     * sIncludes tells mapBindings which slots hold included layouts and under which parent slot;
     * sViewsWithIds maps a view id to the slot for views found by id rather than by tag.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // setIncludes(0, ...) puts pay_toolbar under slot 0 and stores it at slot 2;
        // setIncludes(1, ...) puts layout_billing_progress under slot 1 and stores it at slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"pay_toolbar"}, new int[]{2}, new int[]{R.layout.pay_toolbar});
        sIncludes.setIncludes(1, new String[]{"layout_billing_progress"}, new int[]{3}, new int[]{R.layout.layout_billing_progress});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.billing_frame, 4);
    }

    private final LinearLayout content;
    private final FrameLayout frame2;


    /**
     * Starts with all bits set (-1L), so a new binding reports pending work; invalidateAll sets it
     * to 4 and executeBindings clears it to 0.
     */
    private long mDirtyFlags = -1L;

    public PayBillingBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        // mapBindings walks root once and returns a five-slot array, which the private constructor
        // casts into fields.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id, stores nothing and returns true.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {

        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Each child runs its own pending bindings, progress first.
        ViewDataBinding.executeBindingsOn(progress);


        ViewDataBinding.executeBindingsOn(toolbar);

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A clean parent still reports pending work if either child is dirty; the checks stop at
        // the first hit.
        if (progress.hasPendingBindings()) {
            return true;
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 is 1 shifted left by the local field count of 2 given to super; any nonzero value
            // makes hasPendingBindings true.
            mDirtyFlags = 4;
        }


        progress.invalidateAll();

        toolbar.invalidateAll();

        requestRebind();

    }

    private PayBillingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed local fields.
        super(bindingComponent, root, 2
                , (FrameLayout) bindings[4]
                , (PayToolbarBinding2) bindings[3]
                , (LayoutBillingProgressBinding) bindings[2]
        );

        this.content = (LinearLayout) bindings[0];
        this.content.setTag(null);
        this.frame2 = (FrameLayout) bindings[1];
        this.frame2.setTag(null);

        // Each child now treats this binding as its container.
        setContainedBinding(this.toolbar);
        setContainedBinding(this.progress);


        // The root is tagged with this binding before the first invalidation schedules a pass.
        setRootTag(root);
        invalidateAll();
    }


}

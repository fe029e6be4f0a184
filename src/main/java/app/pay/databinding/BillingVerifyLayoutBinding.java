/*
 * Binds a layout made of a root ConstraintLayout that holds one included progress layout, exposed
 * as progressContent. The public constructor maps the view tree into a two-slot array and the
 * private one pulls the views out of it. Each rebind, invalidation or pending check is also passed
 * to the included binding. No variables are declared, so this binding's own work is only its dirty
 * flag.
 */
package app.pay.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.pay.res.PayLayouts;

public class BillingVerifyLayoutBinding extends BillingBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public BillingVerifyLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // Two slots: 0 is the root layout and 1 is the included progress binding, as set up in the
        // static block.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private BillingVerifyLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 must really hold a PayToolbarBinding2, or this cast throws ClassCastException.
        super(bindingComponent, root, 1
                , (app.pay.databinding.PayToolbarBinding2) bindings[1]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Links the included binding to this one so that its rebind requests are routed through
        // this binding.
        setContainedBinding(this.progressContent);
        setRootTag(root);
        // Field initializers run right after super returns, so mDirtyFlags starts as all ones;
        // this call then sets it to 0x2 and schedules the first rebind.
        invalidateAll();
    }
    static {
        // Slot 0, the root, contains one include, layout_billing_progress, whose binding lands in
        // slot 1; the size 2 matches the slot count given to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0
                , new String[] {"layout_billing_progress"}
                , new int[] {1}
                , new int[] {PayLayouts.layout_billing_progress});
        sViewsWithIds = null;
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, so any id is accepted and its value dropped.
        return true;
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Clears its own flags, then runs the included binding's pending work in the same pass.
        executeBindingsOn(progressContent);
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Invalidation cascades so the included layout rebinds along with this one.
        progressContent.invalidateAll();
        super.requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts even when this binding's flag is clear.
        if (progressContent.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

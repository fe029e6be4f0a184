/*
 * Binds a dialog layout of a root ConstraintLayout and three text views, found by id and exposed
 * as price, title and subtitle through TextTripleBaseBinding. It has no variables and no includes,
 * so its binding work is one dirty flag: invalidateAll sets it and requests a rebind, and
 * executeBindings clears it.
 */
package app.pay.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.pay.res.PayIds;

public class ChoosePaymentResultDialogBinding extends TextTripleBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ChoosePaymentResultDialogBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: 0 is the root, and 1 to 3 hold the ids listed in the static block.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ChoosePaymentResultDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from argument order: price comes from slot 2, title from slot 3 and
        // subtitle from slot 1, following the id map rather than the parameter order.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[1]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Changing a slot number here also requires changing the matching cast in the private
        // constructor.
        sViewsWithIds.put(PayIds.subtitle, 1);
        sViewsWithIds.put(PayIds.price, 2);
        sViewsWithIds.put(PayIds.title, 3);
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
    @Override
    protected void executeBindings() {
        // Nothing is bound to these views, so a binding pass only clears the flag.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single set bit keeps hasPendingBindings true until the next executeBindings.
                mDirtyFlags = 0x1L;
        }
        super.requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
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

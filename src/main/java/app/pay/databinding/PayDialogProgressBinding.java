/*
 * Binds a progress dialog layout: a root FrameLayout plus a divider view and a title TextView that
 * are found by id and passed to TitledViewBaseBinding. With no variables and no includes, its
 * binding work is one dirty flag that invalidateAll sets and executeBindings clears.
 */
package app.pay.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.pay.res.PayIds;

public class PayDialogProgressBinding extends TitledViewBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    private final FrameLayout container;

    public PayDialogProgressBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: 0 is the root container, 1 the divider and 2 the title text.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private PayDialogProgressBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 becomes divider and slot 2 becomes titleText; the casts must match the view types
        // in the layout, or they throw.
        super(bindingComponent, root, 0
                , (android.view.View) bindings[1]
                , (android.widget.TextView) bindings[2]
        );
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    static {
        sIncludes = null;
        // These ids map to the slots read in the private constructor, so a change to one must be
        // matched in the other.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(PayIds.title_divider, 1);
        sViewsWithIds.put(PayIds.title_text, 2);
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
    @Override
    protected void executeBindings() {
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

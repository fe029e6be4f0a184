/*
 * Binds a list screen: a root LinearLayout plus five views found by id, a ConstraintLayout, an
 * icon, a RecyclerView, a divider and an empty-state text, exposed through RecyclerBaseBinding.
 * There are no variables or includes, so its binding work only sets and clears one dirty flag.
 */
package app.pay.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.pay.res.PayIds;

public class PayFragmentBinding extends RecyclerBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    private final android.widget.LinearLayout listContainer;

    public PayFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots: 0 is the outer LinearLayout, and 1 to 5 hold the ids from the static block.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private PayFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow RecyclerBaseBinding's order (root, icon, list, divider, emptyText), so
        // the slots are read as 3, 5, 1, 2, 4 rather than in sequence.
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
                , (android.widget.ImageView) bindings[5]
                , (androidx.recyclerview.widget.RecyclerView) bindings[1]
                , (android.view.View) bindings[2]
                , (android.widget.TextView) bindings[4]
        );
        // The outer LinearLayout stays private; the public root field is the inner
        // ConstraintLayout from slot 3.
        this.listContainer = (android.widget.LinearLayout) bindings[0];
        this.listContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    static {
        sIncludes = null;
        // Slot numbers here must agree with the casts above; root_layout at slot 3 feeds the root
        // field.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(PayIds.list, 1);
        sViewsWithIds.put(PayIds.divider, 2);
        sViewsWithIds.put(PayIds.root_layout, 3);
        sViewsWithIds.put(PayIds.empty_text, 4);
        sViewsWithIds.put(PayIds.icon, 5);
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
                // A single set bit keeps hasPendingBindings true until the next executeBindings
                // clears it.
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

/*
 * Binds a dialog whose root FrameLayout holds a LinearLayout that includes the learn-more content
 * layout, exposed as learnMoreContent. The included binding is linked as a child, and
 * invalidation, execution and pending checks are forwarded to it. No variables are declared, so
 * this binding's own work is only its dirty flag.
 */
package app.pay.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.pay.res.PayLayouts;

public class PayDialogLearnMoreBinding extends PayLearnMoreBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    private final android.widget.FrameLayout frame;
    private final android.widget.LinearLayout layout;

    public PayDialogLearnMoreBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: 0 is the root frame, 1 is the inner LinearLayout and 2 is the included
        // content binding.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private PayDialogLearnMoreBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 must hold a PayLearnMoreContentBinding2, or the cast throws ClassCastException.
        super(bindingComponent, root, 1
                , (app.pay.databinding.PayLearnMoreContentBinding2) bindings[2]
        );
        // Routes the content binding's rebind requests through this binding.
        setContainedBinding(this.learnMoreContent);
        this.frame = (android.widget.FrameLayout) bindings[0];
        this.frame.setTag(null);
        this.layout = (android.widget.LinearLayout) bindings[1];
        this.layout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // The include sits inside slot 1, the LinearLayout, and its binding goes to slot 2; no
        // views are looked up by id alone.
        sIncludes.setIncludes(1
                , new String[] {"pay_learn_more_content"}
                , new int[] {2}
                , new int[] {PayLayouts.pay_learn_more_content});
        sViewsWithIds = null;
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
        // The content binding runs its pending work inside this binding's pass.
        executeBindingsOn(learnMoreContent);
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the all-ones value the field initializer gave, leaving one bit set
                // until the next pass.
                mDirtyFlags = 0x2L;
        }
        // Invalidation reaches the content binding before this one requests a rebind.
        learnMoreContent.invalidateAll();
        super.requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work left in the content binding counts even when this binding's flag is clear.
        if (learnMoreContent.hasPendingBindings()) {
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

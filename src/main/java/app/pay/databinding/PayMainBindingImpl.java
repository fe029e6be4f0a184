/*
 * Concrete binding that maps six views: the root LinearLayout, a FrameLayout, two included layouts
 * held as child bindings, and a Space and a WebView found by id. No expressions are bound.
 * Executing, invalidating and pending checks pass from this binding to its two children, and a
 * dirty flag guarded by the instance lock records whether its own pass is due.
 */
package app.pay.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.pay.R;

public class PayMainBindingImpl extends PayMainBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // setIncludes(0, ...) puts pay_toolbar under slot 0 and stores it at slot 2;
        // setIncludes(1, ...) puts layout_billing_progress under slot 1 and stores it at slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, new String[]{"pay_toolbar"}, new int[]{2}, new int[]{R.layout.pay_toolbar});
        sIncludes.setIncludes(1, new String[]{"layout_billing_progress"}, new int[]{3}, new int[]{R.layout.layout_billing_progress});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.spacer, 4);
        sViewsWithIds.put(R.id.web_view, 5);
    }

    private final FrameLayout frame;

    private long mDirtyFlags = -1L;

    public PayMainBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        // Six slots: 0 and 1 are tagged containers, 2 and 3 are includes, and 4 and 5 are the
        // views mapped by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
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
        // Each child runs its pending bindings, progress first.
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
            // 4 is 1 shifted left by the two local fields given to super.
            mDirtyFlags = 4;
        }


        progress.invalidateAll();

        toolbar.invalidateAll();

        requestRebind();

    }

    private PayMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
                , (PayToolbarBinding2) bindings[3]
                , (Space) bindings[4]
                , (LayoutBillingProgressBinding) bindings[2]
                , (LinearLayout) bindings[0]
                , (WebView) bindings[5]
        );

        this.frame = (FrameLayout) bindings[1];
        this.frame.setTag(null);


        // Both children now report to this binding as their container.
        setContainedBinding(this.toolbar);
        setContainedBinding(this.progress);

        this.content.setTag(null);

        setRootTag(root);
        invalidateAll();
    }


}

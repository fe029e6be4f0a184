/*
 * Binds a screen whose root LinearLayout holds a FrameLayout container with the included progress
 * layout, a spacer and a WebView, exposed through WebPageBaseBinding. The progress include is
 * linked as a child binding, and invalidation, execution and pending checks go to it as well as to
 * this binding's single dirty flag. No variables are declared.
 */
package app.pay.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.pay.res.PayIds;
import app.pay.res.PayLayouts;

public class PaymentHistoryActivityBinding extends WebPageBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    private final android.widget.LinearLayout progressContainer;

    public PaymentHistoryActivityBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots: 0 is the root, 1 the container, 2 the included progress binding, 3 the
        // spacer and 4 the web view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private PaymentHistoryActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base order of spacer, progressContent, container and webView, so
        // the slots are read as 3, 2, 1, 4.
        super(bindingComponent, root, 1
                , (android.widget.Space) bindings[3]
                , (app.pay.databinding.PayToolbarBinding2) bindings[2]
                , (android.widget.FrameLayout) bindings[1]
                , (android.webkit.WebView) bindings[4]
        );
        this.progressContainer = (android.widget.LinearLayout) bindings[0];
        this.progressContainer.setTag(null);
        setContainedBinding(this.progressContent);
        // The container has no id entry; it is reached as the include's parent in slot 1 and is
        // reset like the root.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // The include lives in slot 1, the container, and its binding fills slot 2.
        sIncludes.setIncludes(1
                , new String[] {"layout_billing_progress"}
                , new int[] {2}
                , new int[] {PayLayouts.layout_billing_progress});
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the spacer and the web view are found by id; slots 0 to 2 come from the root and
        // the include setup.
        sViewsWithIds.put(PayIds.spacer, 3);
        sViewsWithIds.put(PayIds.web_view, 4);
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
        // Runs the progress binding's pending work within this pass; the WebView has no bound
        // values.
        executeBindingsOn(progressContent);
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Cascades so that the progress layout rebinds too.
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
        // Pending work in the included progress binding counts as well.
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

/*
 * Binding for a ConstraintLayout root that holds a LinearLayout and a TextView found by id. It is
 * built on PayToolbarBinding2, whose constructor receives both views. No variables or expressions
 * are bound: invalidateAll sets a one-bit dirty flag and schedules a pass, and that pass only
 * clears the flag.
 */
package app.pay.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.pay.R;

public class PayTitleBindingImpl extends PayToolbarBinding2 {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * progress_content maps to slot 1 and progress_text to slot 2; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.progress_content, 1);
        sViewsWithIds.put(R.id.progress_text, 2);
    }

    private final ConstraintLayout root;
    private long mDirtyFlags = -1L;

    public PayTitleBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object data) {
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

    private PayTitleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No local fields are observed; the LinearLayout is passed first, then the TextView.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[1]
                , (TextView) bindings[2]
        );

        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        // root is the constructor's View parameter, not the ConstraintLayout field of the same
        // name.
        setRootTag(root);
        invalidateAll();
    }


}

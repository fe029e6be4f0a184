/*
 * Concrete binding that maps a ConstraintLayout root and three TextViews found by id, and binds
 * nothing to them. Its only state is a dirty flag: the constructor calls invalidateAll to set it
 * and schedule a pass, and executeBindings clears it without touching any view.
 */
package app.pay.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.pay.R;

public class PayInfoBindingImpl extends PayInfoBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The ids map to slots 1 to 3 and slot 0 is the root, so mapBindings needs four slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.status, 1);
        sViewsWithIds.put(R.id.name, 2);
        sViewsWithIds.put(R.id.price, 3);
    }

    private final ConstraintLayout root;
    private long mDirtyFlags = -1L;

    public PayInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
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

    private PayInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots go to the superclass in name, price, status order, which is slots 2, 3 and 1,
        // matching the id table.
        super(bindingComponent, root, 0
                , (TextView) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[1]
        );

        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        // root here is the View parameter, which shadows the ConstraintLayout field.
        setRootTag(root);
        invalidateAll();
    }


}

/*
 * Binding for a LinearLayout container that holds a RecyclerView and a Button found by id. It is
 * built on PayToolbarBindingImpl, whose constructor receives both views. The overrides shown here
 * use their own dirty flag: setVariable accepts values and ignores them, onFieldChange never
 * reports a change, and executeBindings only clears the flag.
 */
package app.pay.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.pay.R;

public class PayListButtonBindingImpl extends PayToolbarBindingImpl {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // pay_list fills slot 1 and pay_button fills slot 2; slot 0 is the container root, so
        // three slots are mapped.
        sViewsWithIds.put(R.id.pay_list, 1);
        sViewsWithIds.put(R.id.pay_button, 2);
    }

    private final LinearLayout container;
    /**
     * Read and written only by the overrides below, and always under this binding's lock.
     */
    private long mDirtyFlags = -1L;

    public PayListButtonBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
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

    private PayListButtonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The Button from slot 2 is passed before the RecyclerView from slot 1.
        super(bindingComponent, root, 0
                , (Button) bindings[2]
                , (RecyclerView) bindings[1]
        );

        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        // root is the View parameter; container is the LinearLayout from slot 0.
        setRootTag(root);
        invalidateAll();
    }


}

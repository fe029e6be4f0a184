/*
 * Maps the seven views of a billing item layout, passes six of them to BillingItemBindingBase and
 * keeps the FrameLayout root. Nothing is bound to the views. executeBindings only clears the dirty
 * flag that invalidateAll set, so a rebind just ends the pending state reported by
 * hasPendingBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.nordavik.app.R;

public class BillingItemBinding extends BillingItemBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.billing_item_container, 1);
        sViewsWithIds.put(R.id.iv_purchased, 2);
        sViewsWithIds.put(R.id.tv_sku_name, 3);
        sViewsWithIds.put(R.id.tv_price, 4);
        sViewsWithIds.put(R.id.discount_container, 5);
        // Indices 1 to 6 come from these ids, and index 0 is the root.
        sViewsWithIds.put(R.id.tv_discount, 6);
    }
    // views
    @NonNull
    private final FrameLayout rootLayout;

    // status bit map
    private long mDirtyFlags = -1L;

    public BillingItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots hold the root plus the six identified children.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private BillingItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views go to the base in its parameter order: the two RelativeLayouts from indices 1 and
        // 5, the ImageView from 2, then the TextViews from 6, 4 and 3. A layout whose widget type
        // differs at any of these slots fails the cast during construction.
        super(bindingComponent, root, 0,
                (RelativeLayout) bindings[1]
                , (RelativeLayout) bindings[5]
                , (ImageView) bindings[2]
                , (TextView) bindings[6]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
        );
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with bit 0x1 and schedules the pass that clears it.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The pass has nothing to apply, so clearing the flag is its only effect.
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
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
}

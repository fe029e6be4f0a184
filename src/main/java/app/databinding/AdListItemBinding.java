/*
 * Holds the views of an ad list item. The constructor maps eight view slots, hands seven of them
 * to AdListItemBindingBase and keeps the FrameLayout root for itself. No value is bound to any
 * view, so executeBindings only clears the dirty flags. As a result, hasPendingBindings is true
 * only between an invalidateAll and the next scheduled pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.nordavik.app.R;

public class AdListItemBinding extends AdListItemBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ad_container, 1);
        sViewsWithIds.put(R.id.list_item_layout, 2);
        sViewsWithIds.put(R.id.ad_icon, 3);
        sViewsWithIds.put(R.id.ad_title, 4);
        sViewsWithIds.put(R.id.ad_body, 5);
        sViewsWithIds.put(R.id.ad_cta, 6);
        // All seven children are found by these ids at indices 1 to 7. The root takes index 0 by
        // its tag.
        sViewsWithIds.put(R.id.ad_sign, 7);
    }
    // views
    @NonNull
    private final FrameLayout rootLayout;

    // status bit map
    private long mDirtyFlags = -1L;

    public AdListItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 8 is one slot for the root plus the seven ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private AdListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are passed in the base constructor's parameter order, not index order: body 5,
        // container 1, call to action 6, icon 3, sign 7, title 4, list item layout 2. A cast that
        // does not match the inflated widget throws ClassCastException here.
        super(bindingComponent, root, 0,
                (TextView) bindings[5]
                , (FrameLayout) bindings[1]
                , (TextView) bindings[6]
                , (ImageView) bindings[3]
                , (ImageView) bindings[7]
                , (TextView) bindings[4]
                , (LinearLayout) bindings[2]
        );
        this.rootLayout = (FrameLayout) bindings[0];
        // Clears the root's mapping tag now that it has been found.
        this.rootLayout.setTag(null);
        setRootTag(root);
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
            // Zeroing the flags is the whole pass. It is what makes hasPendingBindings turn false
            // after the rebind that invalidateAll requested.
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

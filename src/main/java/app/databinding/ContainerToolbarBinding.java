/*
 * Binds a container layout with a toolbar. The root FrameLayout, an inner fragment container and a
 * Toolbar are mapped and handed to ContainerToolbarBindingBase. The binding pass pads the root
 * container's top by the status bar height, read from UIHelper.getInsetStatusBarHeight only when
 * dirty bit 0x1 is set. invalidateAll sets that bit in the constructor, so the padding is applied
 * on the first pass and again only after another invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.ViewBindingAdapter;
import com.nordavik.app.R;
import com.nordavik.app.utility.UIHelper;

public class ContainerToolbarBinding extends ContainerToolbarBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fragment_container, 1);
        // The fragment container and toolbar are found by id at indices 1 and 2. The root at index
        // 0 is found by its tag, which gives the size 3 below.
        sViewsWithIds.put(R.id.toolbar, 2);
    }

    // status bit map
    private long mDirtyFlags = -1L;

    public ContainerToolbarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ContainerToolbarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (FrameLayout) bindings[1]
                , (FrameLayout) bindings[0]
                , (Toolbar) bindings[2]
        );
        this.rootContainer.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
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
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Stays 0 when bit 0x1 is clear, but the padding write below is skipped in that case, so
        // the 0 never reaches the view.
        int statusBarPadding = 0;
        if ((dirtyFlags & 0x1L) != 0) {
            statusBarPadding = UIHelper.getInsetStatusBarHeight(getRoot().getContext());
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // For example, an inset of 63 pixels gives a top padding of 63, which keeps the
            // content below the status bar.
            ViewBindingAdapter.setPaddingTop(this.rootContainer, statusBarPadding);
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

/*
 * Locates the root and the two id'd frames through mapBindings and passes them to the base class.
 * Without bound variables the dirty flag is only a pending marker. invalidateAll sets it and
 * requests a rebind, executeBindings clears it, and hasPendingBindings reports it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.nordavik.app.R;

public class GalleryTabsBindingImpl extends GalleryTabsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.albums_layout, 1);
        sViewsWithIds.put(R.id.photos_layout, 2);
    }
    private long mDirtyFlags = -1L;

    public GalleryTabsBindingImpl(DataBindingComponent bindable, View root) {
        this(bindable, root, mapBindings(bindable, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean ret = true;
        // Accepts any id by returning true, storing nothing.
        return ret;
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

    private GalleryTabsBindingImpl(DataBindingComponent bindable, View root, Object[] bindings) {
        super(bindable, root, 0, (android.widget.FrameLayout) bindings[0], (android.widget.FrameLayout) bindings[1], (android.widget.FrameLayout) bindings[2]);
        // Only the root's tag is cleared here; the two children come from the id table.
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }
}

/*
 * Maps a FrameLayout that holds a RecyclerView and, on each full invalidation, gives the list a
 * horizontal linear layout manager.
 */
package app.databinding;

import android.view.View;

import app.binding.RecyclerViewBindings;
import com.nordavik.app.mvvm.bindingadapter.RecyclerViewHelper;

public class RecyclerBindingImpl extends RecyclerBindingBase {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // No view is found by id alone. Both the root and the RecyclerView are found by their
        // tags, which the constructor clears.
        sViewsWithIds = null;
    }

    private long mDirtyFlags = -1L;
    // views
    private final android.widget.FrameLayout mboundView0;

    public RecyclerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private RecyclerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.recyclerview.widget.RecyclerView) bindings[1]
        );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 0x1 is the only bit used. The layout manager is therefore set on the first rebind after
     * construction and again after each later invalidateAll.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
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

    /**
     * Accepts any id and returns true without storing it, since the layout declares no variables.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // RecyclerViewHelper builds the manager from the root view's context with horizontal
        // orientation, and RecyclerViewBindings applies it to the list.
        if ((dirtyFlags & 0x1L) != 0) {
            RecyclerViewBindings.setLayoutManager(this.recyclerView, RecyclerViewHelper.linearLayoutManager(getRoot().getContext(), androidx.recyclerview.widget.RecyclerView.HORIZONTAL));
        }
    }
}

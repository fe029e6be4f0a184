/*
 * Resolves the root and seven id'd views with one mapBindings pass and hands them to the base
 * class in its parameter order. The layout has no variables, so its binding cycle does no view
 * work. invalidateAll marks the single pending bit and requests a rebind, executeBindings clears
 * it, and hasPendingBindings reads it, all under the same lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.nordavik.app.R;

public class MainHomeFragmentBindingImpl extends MainHomeFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.scroll_layout, 1);
        sViewsWithIds.put(R.id.content_layout, 2);
        sViewsWithIds.put(R.id.banner_pages, 3);
        sViewsWithIds.put(R.id.rv_list, 4);
        sViewsWithIds.put(R.id.tv_title, 5);
        sViewsWithIds.put(R.id.btn_settings, 6);
        sViewsWithIds.put(R.id.btn_camera, 7);
    }
    private long mDirtyFlags = -1L;

    public MainHomeFragmentBindingImpl(DataBindingComponent bindable, View root) {
        this(bindable, root, mapBindings(bindable, root, 8, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean ret = true;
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

    private MainHomeFragmentBindingImpl(DataBindingComponent bindable, View root, Object[] bindings) {
        // Indices are reordered to fit the base constructor: 3, 7, 6, 2, 0, 4, 1, 5 give the
        // pager, camera button, settings button, content layout, root, list, scroll view and
        // title.
        super(bindable, root, 0, (androidx.viewpager.widget.ViewPager) bindings[3], (android.widget.ImageButton) bindings[7], (android.widget.ImageButton) bindings[6], (android.widget.LinearLayout) bindings[2], (android.widget.FrameLayout) bindings[0], (androidx.recyclerview.widget.RecyclerView) bindings[4], (androidx.core.widget.NestedScrollView) bindings[1], (android.widget.TextView) bindings[5]);
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }
}

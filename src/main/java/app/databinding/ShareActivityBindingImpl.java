/*
 * Maps a share screen of eleven views and, when invalidated, sizes three image views using
 * ImageHelper.getThirdScreenWidth(). It has no variables, so the only dirty bit is the one
 * invalidateAll sets. That happens in the constructor and on any later explicit call.
 */
package app.databinding;

import android.view.View;

import app.binding.ImageLoader;
import com.nordavik.app.R;
import com.nordavik.app.mvvm.bindingadapter.ImageHelper;

public class ShareActivityBindingImpl extends ListScreenBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slots 4 to 10 are found by id. Slots 0 to 3 are tagged views, and the constructor clears
        // their tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.toolbar_title, 5);
        sViewsWithIds.put(R.id.thumail_container, 6);
        sViewsWithIds.put(R.id.constraintLayout, 7);
        sViewsWithIds.put(R.id.share_to_container, 8);
        sViewsWithIds.put(R.id.recyclerView, 9);
        sViewsWithIds.put(R.id.ad_parent, 10);
    }

    private long mDirtyFlags = -1L;
    // views
    private final android.widget.FrameLayout mboundView0;

    public ShareActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ShareActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass receives ten views in the order its constructor declares. The root
        // FrameLayout in slot 0 is kept in this class instead.
        super(bindingComponent, root, 0
                , (androidx.cardview.widget.CardView) bindings[10]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
                , (com.nordavik.app.widgets.drawable.RoundedImageView) bindings[2]
                , (androidx.recyclerview.widget.RecyclerView) bindings[9]
                , (com.nordavik.app.widgets.ShapeChangeImageView) bindings[3]
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.RelativeLayout) bindings[6]
                , (android.widget.RelativeLayout) bindings[1]
                , (androidx.appcompat.widget.Toolbar) bindings[4]
                , (android.widget.TextView) bindings[5]
        );
        this.avatar.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.shapeImage.setTag(null);
        this.imageContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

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
     * Accepts any id and returns true without storing anything.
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
        // The height and width of avatar, shapeImage and imageContainer each come from a separate
        // getThirdScreenWidth() call, applied through ImageLoader. This runs only when bit 0x1 is
        // set.
        if ((dirtyFlags & 0x1L) != 0) {
            ImageLoader.setHeight(this.avatar, ImageHelper.getThirdScreenWidth());
            ImageLoader.setWidth(this.avatar, ImageHelper.getThirdScreenWidth());
            ImageLoader.setHeight(this.shapeImage, ImageHelper.getThirdScreenWidth());
            ImageLoader.setWidth(this.shapeImage, ImageHelper.getThirdScreenWidth());
            ImageLoader.setHeight(this.imageContainer, ImageHelper.getThirdScreenWidth());
            ImageLoader.setWidth(this.imageContainer, ImageHelper.getThirdScreenWidth());
        }
    }
}

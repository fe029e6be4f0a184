/*
 * Shows the icon of one ShareTarget. setShareTarget stores the target and sets bit 0x1, and
 * executeBindings loads the icon through ShareHelper.loadIcon and puts it on the ImageView. Bit
 * 0x2 comes from invalidateAll, which the constructor calls.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.adapters.ImageViewBindingAdapter;
import model.ShareTarget;

public class ShareItemBindingImpl extends ShareItemBindingBase {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Neither view needs an id entry. Both are tagged and have their tags cleared in the
        // constructor.
        sViewsWithIds = null;
    }

    private long mDirtyFlags = -1L;

    public ShareItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ShareItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
                , (android.widget.LinearLayout) bindings[0]
        );
        this.ivIcon.setTag(null);
        this.llContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
     * Only id 5 is accepted, as the ShareTarget, and any other id returns false. A value that is
     * not a ShareTarget throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (5 == variableId) {
            setShareTarget((ShareTarget) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setShareTarget(ShareTarget ShareTarget) {
        this.shareTarget = ShareTarget;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Mask 0x3 covers both bits, so the icon is reloaded after a new target or a full
     * invalidation. The constructor already requests a rebind, so loadIcon receives a null target
     * if setShareTarget has not run before that rebind executes.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ShareTarget shareTarget = this.shareTarget;
        android.graphics.drawable.Drawable shareTargetLoadIconIvIconAndroidContentContextLoadIconShareTarget = null;

        if ((dirtyFlags & 0x3L) != 0) {
            shareTargetLoadIconIvIconAndroidContentContextLoadIconShareTarget = com.nordavik.app.modules.share.ShareHelper.loadIcon(shareTarget);
        }
        // The drawable is applied under the same mask that loaded it. A rebind with neither bit
        // set leaves the current icon in place.
        if ((dirtyFlags & 0x3L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.ivIcon, shareTargetLoadIconIvIconAndroidContentContextLoadIconShareTarget);
        }
    }
}

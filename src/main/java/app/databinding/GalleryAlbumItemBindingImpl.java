/*
 * Binds an album cell of a checkable frame, a thumbnail and a duration text, fed by a selected
 * flag and an Album item inherited from GalleryItemBaseBinding. Each setter stores its value, sets
 * its own dirty bit, notifies observers and requests a rebind. executeBindings then reads and
 * clears the bits under the lock and refreshes only the views that depend on them. Bit 1 is
 * selected and bit 2 is the item. Bit 4, set only by invalidateAll, forces every view, including
 * the fixed sizes.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.CheckableBinding;
import app.binding.ImageBinding;
import com.nordavik.app.R;
import com.nordavik.app.glide.ImageSize;
import com.nordavik.app.modules.gallery.model.Album;
import com.nordavik.app.utility.SizeProvider;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class GalleryAlbumItemBindingImpl extends GalleryItemBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1L;

    public GalleryAlbumItemBindingImpl(DataBindingComponent bindable, View root) {
        this(bindable, root, mapBindings(bindable, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean ret = true;
        // 12 and 16 are the same ids the setters pass to notifyPropertyChanged; any other id
        // returns false and changes nothing.
        if (12 == variableId) {
            setSelected((Boolean) variable);
        } else if (16 == variableId) {
            setItem((Album) variable);
        } else {
            ret = false;
        }
        return ret;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        synchronized (this) {
            // OR keeps bits set by other setters that have not been bound yet.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    public void setItem(@Nullable Album item) {
        this.mediaItem = item;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and zeroing in one locked step means that a setter running during this pass
            // marks a fresh bit for the next rebind instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        boolean SELECTED = selected;
        String durationStr = null;
        Album MEDIA_ITEM = mediaItem;
        String[] imgNormal = null;

        // 6 covers the item or a full rebind. A null item gives a null duration and null URLs, so
        // the text is set to null and loadImages receives no URLs.
        if ((dirtyFlags & 6L) != 0) {
            // mediaItem.duration --> durationStr
            durationStr = MEDIA_ITEM != null ? MEDIA_ITEM.getDuration() : null;
            // mediaItem.imgUrls --> imgNormal
            imgNormal = MEDIA_ITEM != null ? MEDIA_ITEM.getImgUrls() : null;
        }
        // Only a full rebind (bit 4) sets the sizes, since no setter marks them dirty.
        if ((dirtyFlags & 4L) != 0) {
            ImageBinding.setSize(this.checkableLayout, SizeProvider.getGalleryAlbumSize());
            ImageBinding.setSize(this.thumbnail, SizeProvider.getGalleryAlbumSize());
        }

        // 5 covers selected or a full rebind. After setSelected alone the flags are 1, and 1 & 5 =
        // 1, so the check state is redrawn, while 1 & 6 = 0 skips the image load.
        if ((dirtyFlags & 5L) != 0) {
            CheckableBinding.bindCheckable(this.checkableLayout, SELECTED
                    , AppCompatResources.getDrawable(this.checkableLayout.getContext(), R.drawable.ic_select_yellow_selector), 17);
        }

        if ((dirtyFlags & 6L) != 0) {
            ImageBinding.loadImages(this.thumbnail
                    , imgNormal, AppCompatResources.getDrawable(this.thumbnail.getContext(), R.drawable.photo_place_holder)
                    , null,  ImageSize.createAtLeastSize(SizeProvider.getGalleryAlbumSize()), null, null, null, null, null);
            TextViewBindingAdapter.setText(this.durationText, durationStr);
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
            // Assigns 4 rather than ORing, which drops bits 1 and 2, but bit 4 alone passes every
            // test in executeBindings.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    private GalleryAlbumItemBindingImpl(DataBindingComponent bindable, View root, Object[] bindings) {
        // No id table is used, so the three views sit in slots 0 to 2, with the checkable frame in
        // slot 0 as root.
        super(bindable, root, 0, (com.nordavik.app.widgets.CheckableFrameLayout) bindings[0], (android.widget.ImageView) bindings[1], (android.widget.TextView) bindings[2]);
        this.checkableLayout.setTag(null);
        this.thumbnail.setTag(null);
        this.durationText.setTag(null);

        setRootTag(root);
        invalidateAll();
    }
}

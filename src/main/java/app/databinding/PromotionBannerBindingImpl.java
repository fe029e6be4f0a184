/*
 * Shows an image in a rounded view and wires a click on a second image view to the bound item's
 * onPromotionClose. setItem and setImageUrl store their value, set bit 1 or bit 2, notify and
 * request a rebind, while invalidateAll sets bit 8. executeBindings takes and clears the bits
 * under the lock. It loads the image when the URL or a full rebind is dirty (mask 10) and replaces
 * the click listener when the item or a full rebind is dirty (mask 9).
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.ImageBinding;
import com.nordavik.app.R;
import com.nordavik.app.glide.ImageSize;
import com.nordavik.app.widgets.drawable.RoundedImageView;
import androidx.appcompat.content.res.AppCompatResources;
import app.filter2.HomeFragment;
import app.wire.ItemPayload;

public class PromotionBannerBindingImpl extends PromotionBannerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;
    @NonNull
    private final RoundedImageView bannerImage;
    private long mDirtyFlags = -1L;
    /**
     * Reused across rebinds: it is created for the first non-null item and afterwards only
     * repointed through withItem.
     */
    private PromotionBannerBindingImpl.ClickListener clickListener;

    public PromotionBannerBindingImpl(DataBindingComponent bindable, View root) {
        this(bindable, root, mapBindings(bindable, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean ret = true;
        // Ids 17, 23 and 13 select the three setters; 17 and 23 are also the ids passed to
        // notifyPropertyChanged.
        if (17 == variableId) {
            setItem((HomeFragment) variable);
        } else if (23 == variableId) {
            setImageUrl((String) variable);
        } else if (13 == variableId) {
            setPayload((ItemPayload) variable);
        } else {
            ret = false;
        }
        return ret;
    }

    @Override
    public void setPayload(@Nullable ItemPayload payload) {
        // Only stores the value: it sets no dirty bit, requests no rebind, and executeBindings
        // does not read it.
        this.payload = payload;
    }

    @Override
    public void setItem(@Nullable HomeFragment item) {
        this.item = item;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void setImageUrl(@Nullable String imageUrl) {
        this.imageUrl = imageUrl;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        HomeFragment item = this.item;
        String imageUrl = this.imageUrl;
        PromotionBannerBindingImpl.ClickListener ITEM_ONPROMOTIONCLOSE2 = null;
        // With a null item the listener stays null, so the later setOnClickListener call clears
        // any earlier one.
        if ((dirtyFlags & 9L) != 0 && item != null) {
            // item.onPromotionClose --> close button listener
            ITEM_ONPROMOTIONCLOSE2 = ((clickListener == null) ? (clickListener = new PromotionBannerBindingImpl.ClickListener()).withItem(item) : clickListener.withItem(item));
        }
        if ((dirtyFlags & 10L) != 0) {
            // After setImageUrl alone the flags are 2, so 2 & 10 = 2 reloads the image and 2 & 9 =
            // 0 leaves the listener as it is.
            ImageBinding.loadImage(this.bannerImage, imageUrl, AppCompatResources.getDrawable(this.bannerImage.getContext(), R.drawable.image_default_bg), null,  ImageSize.createAtLeastSize(com.nordavik.app.mvvm.bindingadapter.ImageHelper.getPromotionSize()), null, null, null, null);
        }
        if ((dirtyFlags & 9L) != 0) {
            this.imageView.setOnClickListener(ITEM_ONPROMOTIONCLOSE2);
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
            // 8 matches neither setter bit but falls in both masks, so a full rebind runs both
            // updates.
            mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Forwards a click to the stored item. withItem returns null for a null item, so the caller
     * can pass its result straight to setOnClickListener.
     */
    public static class ClickListener implements android.view.View.OnClickListener{
        private HomeFragment value;
        public ClickListener withItem(HomeFragment value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onPromotionClose(arg0);
        }
    }

    private PromotionBannerBindingImpl(DataBindingComponent bindable, View root, Object[] bindings) {
        // No id table is used: the root frame is slot 0, the rounded banner image slot 1 and the
        // clickable image slot 2.
        super(bindable, root, 0, (androidx.appcompat.widget.AppCompatImageView) bindings[2]);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.bannerImage = (com.nordavik.app.widgets.drawable.RoundedImageView) bindings[1];
        this.bannerImage.setTag(null);
        this.imageView.setTag(null);

        setRootTag(root);
        invalidateAll();
    }
}

package app.databinding;

import android.graphics.Color;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.ImageBinding;
import app.wire.FilterItem;
import com.nordavik.app.R;

/**
 * Binding for sticker_item: the sticker's thumbnail (dimmed until downloaded), a ring when it is
 * selected, the new, ad and VIP badges and the download progress. model is variable 37.
 */
public class StickerItemBinding extends ToggleOptionsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sticker_image, 1);
        sViewsWithIds.put(R.id.iv_new, 2);
        sViewsWithIds.put(R.id.iv_vip, 3);
        sViewsWithIds.put(R.id.pb_downloading, 4);
        sViewsWithIds.put(R.id.iv_ad, 5);
    }

    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    private final ImageView stickerImage;
    @NonNull
    private final ImageView ivNew;
    @NonNull
    private final ImageView ivVip;
    @NonNull
    private final ProgressBar pbDownloading;
    @NonNull
    private final ImageView ivAd;

    private long mDirtyFlags = -1L;

    public StickerItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private StickerItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.stickerImage = (ImageView) bindings[1];
        this.ivNew = (ImageView) bindings[2];
        this.ivVip = (ImageView) bindings[3];
        this.pbDownloading = (ProgressBar) bindings[4];
        this.ivAd = (ImageView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (37 == variableId) {
            setModel((FilterItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    private void dirty() {
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    public void setModel(@Nullable FilterItem model) {
        this.model = model;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        dirty();
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        dirty();
    }

    @Override
    public void setNeedAd(boolean needAd) {
        this.needAd = needAd;
        dirty();
    }

    @Override
    public void setVip(boolean vip) {
        this.vip = vip;
        dirty();
    }

    @Override
    public void setShowNew(boolean showNew) {
        this.showNew = showNew;
        dirty();
    }

    @Override
    public void setSpecialType(boolean specialType) {
        this.specialType = specialType;
        dirty();
    }

    @Override
    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
        dirty();
    }

    @Override
    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
        dirty();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FilterItem item = this.model;
        this.stickerImage.setContentDescription(item == null ? null : item.title);
        // Only a new model (0x4) or a full rebind (0x2) loads the thumbnail again; a change of
        // selection, badge or download state leaves the image as it is.
        if ((dirtyFlags & 0x6L) != 0) {
            ImageBinding.loadImage(this.stickerImage, item == null ? null : item.thumbUrl,
                    AppCompatResources.getDrawable(this.stickerImage.getContext(), R.drawable.photo_place_holder),
                    null, null, null, null, null, null);
        }
        // Special stickers (types 3 and 4) get a tinted cell so they stand out from plain ones.
        this.rootLayout.setBackgroundColor(selected ? Color.parseColor("#FF4081")
                : specialType ? Color.parseColor("#334081FF") : Color.TRANSPARENT);
        this.stickerImage.setAlpha(downloaded ? 1f : 0.5f);
        this.ivNew.setVisibility(showNew ? View.VISIBLE : View.GONE);
        this.ivAd.setVisibility(needAd ? View.VISIBLE : View.GONE);
        this.ivVip.setVisibility(vip ? View.VISIBLE : View.GONE);
        this.pbDownloading.setVisibility(downloading ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
}

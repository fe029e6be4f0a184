/*
 * Feeds seven bound values into a single ImageBinding.loadMedia call on the PhotoView. Each setter
 * stores its value, sets its own bit in mDirtyFlags, raises a property-change notice and requests
 * a rebind. executeBindings then takes and clears the bits and, if any is set, passes all seven
 * current values at once. The loading spinner and play icon are mapped by id but receive no bound
 * values.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import app.binding.ImageBinding;
import com.nordavik.app.R;
import com.nordavik.app.glide.ImageSize;
import com.nordavik.app.modules.gallery.model.MediaInfo;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.DecodeFormat;

public class MediaPreviewBindingImpl extends MediaPreviewBindingBase {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slots 2 and 3 are found by id. Slots 0 and 1 are tagged views whose tags the constructor
        // clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.mpb_loading, 2);
        sViewsWithIds.put(R.id.iv_play, 3);
    }

    /**
     * The bits are 0x1 mediaInfo, 0x2 placeholder, 0x4 thumbnailLoader, 0x8 clickHandler, 0x10
     * imageSize, 0x20 imageLoadListener, 0x40 viewModel and 0x80 full invalidation.
     */
    private long mDirtyFlags = -1L;

    public MediaPreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private MediaPreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[3]
                , (me.zhanghai.android.materialprogressbar.MaterialProgressBar) bindings[2]
                , (com.github.chrisbanes.photoview.PhotoView) bindings[1]
                , (android.widget.FrameLayout) bindings[0]
        );
        this.photoView.setTag(null);
        this.rootContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets 0x80, which lies inside the 0xff mask, so the next rebind reloads the media even if no
     * variable was set.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x80L;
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * Dispatches id 21 to mediaInfo, 41 to placeholder, 15 to thumbnailLoader, 36 to clickHandler,
     * 22 to imageSize, 42 to imageLoadListener and 7 to viewModel. Any other id returns false. A
     * value of the wrong type throws ClassCastException at its cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (21 == variableId) {
            setMediaInfo((com.nordavik.app.modules.gallery.model.MediaInfo) variable);
        }
        else if (41 == variableId) {
            setPlaceholder((android.graphics.drawable.Drawable) variable);
        }
        else if (15 == variableId) {
            setThumbnailLoader((DecodeFormat) variable);
        }
        else if (36 == variableId) {
            setClickHandler((RequestListener) variable);
        }
        else if (22 == variableId) {
            setImageSize((com.nordavik.app.glide.ImageSize) variable);
        }
        else if (42 == variableId) {
            setImageLoadListener((Priority) variable);
        }
        else if (7 == variableId) {
            setViewModel((DiskCacheStrategy) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * In this and every setter below, the value is stored before its bit is set, so the rebind the
     * bit leads to reads the new value.
     */
    @Override
    public void setViewModel(DiskCacheStrategy ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setThumbnailLoader(DecodeFormat ThumbnailLoader) {
        this.thumbnailLoader = ThumbnailLoader;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public void setMediaInfo(MediaInfo MediaInfo) {
        this.mediaInfo = MediaInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    public void setImageSize(ImageSize ImageSize) {
        this.imageSize = ImageSize;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public void setClickHandler(RequestListener ClickHandler) {
        this.clickHandler = ClickHandler;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    public void setPlaceholder(Drawable Placeholder) {
        this.placeholder = Placeholder;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    @Override
    public void setImageLoadListener(Priority ImageLoadListener) {
        this.imageLoadListener = ImageLoadListener;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    /**
     * One call takes all seven values, so a change to any of them repeats the whole load. For
     * example, if setMediaInfo and setPlaceholder both run before the pending rebind executes, the
     * snapshot holds 0x3 and loadMedia runs once with both new values.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.nordavik.app.modules.gallery.model.MediaInfo mediaInfo = this.mediaInfo;
        android.graphics.drawable.Drawable placeholder = this.placeholder;
        DecodeFormat thumbnailLoader = this.thumbnailLoader;
        RequestListener clickHandler = this.clickHandler;
        com.nordavik.app.glide.ImageSize imageSize = this.imageSize;
        Priority imageLoadListener = this.imageLoadListener;
        DiskCacheStrategy viewModel = this.viewModel;

        if ((dirtyFlags & 0xffL) != 0) {
            // The fourth argument is always null. Every other value is passed whether or not it
            // changed.
            ImageBinding.loadMedia(this.photoView, mediaInfo, placeholder, null, imageSize, imageLoadListener, thumbnailLoader, viewModel, clickHandler);
        }
    }
}

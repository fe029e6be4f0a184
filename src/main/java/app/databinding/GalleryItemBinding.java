/*
 * Binds one gallery cell: a thumbnail loaded from a media item and a checkable container that
 * shows a selection mark. Bits are 0x1 for checked, 0x2 for the media item and 0x4 for full
 * invalidate. executeBindings maps them onto three independent updates, so a selection toggle does
 * not reload the image. Both views are sized from the same gallery photo size.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.CheckableBinding;
import app.binding.ImageBinding;
import app.binding.ImageLoader;
import com.nordavik.app.R;
import com.nordavik.app.glide.ImageSize;
import com.nordavik.app.modules.gallery.model.MediaInfo;
import com.nordavik.app.mvvm.bindingadapter.ImageHelper;
import com.nordavik.app.utility.SizeProvider;
import com.nordavik.app.widgets.CheckableFrameLayout;
import androidx.appcompat.content.res.AppCompatResources;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class GalleryItemBinding extends MediaItemBinding {
  private static final ViewDataBinding.IncludedLayouts includes = null;

  private static final SparseIntArray viewIdMap = null;

  private long dirtyFlags = -1L;

  public GalleryItemBinding(DataBindingComponent bindingComponent, View root) {
    // Two slots: the container is the root at index 0 and the thumbnail is at index 1.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includes, viewIdMap));
  }

  private GalleryItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.nordavik.app.widgets.ImageViewEx) bindings[1]
        , (CheckableFrameLayout) bindings[0]
        );
    this.thumbnail.setTag(null);
    this.itemContainer.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    var checked = this.checked;
    var mediaInfo = this.mediaInfo;
    // Sizes depend on no variable, so they are set only on a full pass.
    if ((dirtyFlags & 0x4L) != 0) {
        ImageLoader.setSize(this.thumbnail, SizeProvider.getGalleryPhotoSize());
        ImageLoader.setSize(this.itemContainer, SizeProvider.getGalleryPhotoSize());
    }
    // Reloads on a new media item or a full pass, never on a checked change. The placeholder
    // drawable is fetched again on each reload. The request asks for at least the gallery photo
    // size with the RESULT disk cache strategy.
    if ((dirtyFlags & 0x6L) != 0) {

        ImageBinding.loadMedia(this.thumbnail, mediaInfo, AppCompatResources.getDrawable(thumbnail.getContext(), R.drawable.photo_place_holder), null, ImageSize.createAtLeastSize(SizeProvider.getGalleryPhotoSize()), null, ImageHelper.rgb565(), DiskCacheStrategy.RESULT, null);
    }
    // Example: setChecked(true) sets 0x1. 0x1 & 0x5 is non-zero but 0x1 & 0x6 is zero, so only the
    // selection drawable is rebound, centred in the container.
    if ((dirtyFlags & 0x5L) != 0) {

        CheckableBinding.bindCheckable(this.itemContainer, checked, AppCompatResources.getDrawable(itemContainer.getContext(), R.drawable.ic_select_yellow_selector), Gravity.CENTER);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (this.dirtyFlags != 0) {
            return true;
        }
        return false;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        this.dirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object boundValue) {
    switch(variableId) {
      case 12 :
      // Unboxes boundValue, so a null for id 12 throws NullPointerException; unknown ids return
      // false.
      setChecked(((boolean) boundValue));
      return true;
      case 21 :
      setMediaInfo(((MediaInfo) boundValue));
      return true;
    }
    return false;
  }

  @Override
  public void setChecked(boolean checked) {
    this.checked = checked;
    synchronized(this) {
        this.dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(12);
    super.requestRebind();
  }

  public void setMediaInfo(MediaInfo mediaInfo) {
    this.mediaInfo = mediaInfo;
    synchronized(this) {
        this.dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(21);
    super.requestRebind();
  }

}

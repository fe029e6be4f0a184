/*
 * Declares the views and seven variables of a media preview layout. The four views are public
 * finals set once by the constructor. Each variable lives in a protected field that the subclass's
 * setter fills before requesting a rebind. The field types are Glide request and cache types, a
 * Drawable, and the app's MediaInfo and ImageSize, and the subclass passes all seven to one
 * image-loading call.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.github.chrisbanes.photoview.PhotoView;
import com.nordavik.app.glide.ImageSize;
import com.nordavik.app.modules.gallery.model.MediaInfo;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import me.zhanghai.android.materialprogressbar.MaterialProgressBar;
import com.bumptech.glide.load.DecodeFormat;

public abstract class MediaPreviewBindingBase extends ViewDataBinding {
  public final ImageView ivPlay;

  public final MaterialProgressBar mpbLoading;

  public final PhotoView photoView;

  public final FrameLayout rootContainer;

  /**
   * These fields are written only through the abstract setters below, which the subclass uses to
   * mark them dirty.
   */
  protected DiskCacheStrategy viewModel;

  protected DecodeFormat thumbnailLoader;

  protected MediaInfo mediaInfo;

  protected ImageSize imageSize;

  protected RequestListener clickHandler;

  protected Drawable placeholder;

  protected Priority imageLoadListener;

  protected MediaPreviewBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivPlay, MaterialProgressBar mpbLoading, PhotoView photoView,
      FrameLayout rootContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPlay = ivPlay;
    this.mpbLoading = mpbLoading;
    this.photoView = photoView;
    this.rootContainer = rootContainer;
  }

  /**
   * Each implementation must store its value and schedule a rebind, or the new value is not
   * applied until some other change triggers one.
   */
  public abstract void setViewModel(DiskCacheStrategy viewModel);

  public abstract void setThumbnailLoader(DecodeFormat thumbnailLoader);

  public abstract void setMediaInfo(MediaInfo mediaInfo);

  public abstract void setImageSize(ImageSize imageSize);

  public abstract void setClickHandler(RequestListener clickHandler);

  public abstract void setPlaceholder(Drawable placeholder);

  public abstract void setImageLoadListener(Priority imageLoadListener);
}

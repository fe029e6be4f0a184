/*
 * Holds a media item's ImageViewEx thumbnail and CheckableFrameLayout container, with a MediaInfo
 * and a checked flag. Only checked gets an abstract setter here; mediaInfo is declared without
 * one.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.nordavik.app.modules.gallery.model.MediaInfo;
import com.nordavik.app.widgets.CheckableFrameLayout;
import com.nordavik.app.widgets.ImageViewEx;

public abstract class MediaItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageViewEx thumbnail;

  @NonNull
  public final CheckableFrameLayout itemContainer;

  protected MediaInfo mediaInfo;

  protected boolean checked;

  protected MediaItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageViewEx thumbnail, CheckableFrameLayout itemContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.thumbnail = thumbnail;
    this.itemContainer = itemContainer;
  }

  public abstract void setChecked(boolean checked);
}

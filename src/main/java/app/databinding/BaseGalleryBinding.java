/*
 * Abstract binding for a gallery layout that exposes a pager, a toolbar, a bottom bar and edit,
 * favorite and share buttons. It also holds a favorite flag and a MediaInfo that a subclass stores
 * and binds. Changes to the flag go through the abstract setFavorite, which GalleryBinding
 * implements to redraw the favorite button's icon.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.nordavik.app.modules.gallery.model.MediaInfo;
import com.nordavik.app.widgets.FixedViewPager;

public abstract class BaseGalleryBinding extends ViewDataBinding {
  public final ConstraintLayout btmLayout;

  public final ImageButton btnEdit;

  public final ImageButton btnFavorite;

  public final ImageButton btnShare;

  public final FixedViewPager pager;

  public final FrameLayout root;

  public final Toolbar toolbar;

  /**
   * Defaults to false, so GalleryBinding's first bind pass draws the not-favorite icon.
   */
  protected boolean favorite;

  protected MediaInfo mediaInfo;

  protected BaseGalleryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout btmLayout, ImageButton btnEdit, ImageButton btnFavorite, ImageButton btnShare,
      FixedViewPager pager, FrameLayout root, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btmLayout = btmLayout;
    this.btnEdit = btnEdit;
    this.btnFavorite = btnFavorite;
    this.btnShare = btnShare;
    this.pager = pager;
    this.root = root;
    this.toolbar = toolbar;
  }

  public abstract void setFavorite(boolean favorite);
}

/*
 * Abstract binding that exposes eight views of a detail layout as public final fields. Among them
 * is a RoundedImageView avatar, and every field is filled once by the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.nordavik.app.widgets.drawable.RoundedImageView;

public abstract class BaseDetailBinding extends ViewDataBinding {
  public final RoundedImageView avatar;

  public final ImageView badge;

  public final TextView caption;

  public final LinearLayout container;

  public final TextView count;

  public final ImageView cover;

  public final TextView footer;

  public final TextView label;

  /**
   * The parameter order (label, container, caption, avatar, badge, count, cover, footer) differs
   * from the field order. A subclass must therefore pass views by their position in this list, not
   * in the order the fields are declared.
   */
  protected BaseDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView label, LinearLayout container, TextView caption, RoundedImageView avatar,
      ImageView badge, TextView count, ImageView cover, TextView footer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.badge = badge;
    this.caption = caption;
    this.container = container;
    this.count = count;
    this.cover = cover;
    this.footer = footer;
    this.label = label;
  }
}

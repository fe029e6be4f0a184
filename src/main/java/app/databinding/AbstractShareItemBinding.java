/*
 * Holds the icon, container and text views of a share-target row plus a protected share target. A
 * subclass binds the target's icon and label into these views; the constructor only stores the
 * three views it receives.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import model.ShareTarget;

public abstract class AbstractShareItemBinding extends ViewDataBinding {
  public final AppCompatImageView icon;

  public final LinearLayout container;

  public final TextView text;

  protected ShareTarget shareItem;

  protected AbstractShareItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView icon, LinearLayout container, TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.container = container;
    this.text = text;
  }
}

/*
 * Abstract binding for a row with an icon and title and subtitle texts. It also keeps the
 * protected ItemData whose getters ItemBinding reads when it fills those views.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.billing.vip.ItemData;

public abstract class BaseItemBinding extends ViewDataBinding {
  public final ImageView icon;

  public final TextView subtitleText;

  public final TextView titleText;

  protected ItemData item;

  protected BaseItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, TextView titleText, TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }
}

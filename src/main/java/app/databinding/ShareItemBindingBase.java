/*
 * Exposes a share item's icon and container as public final fields. The bound ShareTarget is kept
 * in a protected field, which the subclass's setter writes before requesting a rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import model.ShareTarget;

public abstract class ShareItemBindingBase extends ViewDataBinding {
  public final AppCompatImageView ivIcon;

  public final LinearLayout llContainer;

  protected ShareTarget shareTarget;

  protected ShareItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivIcon, LinearLayout llContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.llContainer = llContainer;
  }
}

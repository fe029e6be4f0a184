/*
 * Holds one TextView of a layout as a public final field, set once through the constructor by the
 * subclass that maps the layout.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class CancelSubBindingBase extends ViewDataBinding {
  public final TextView tvCancelSub;

  protected CancelSubBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvCancelSub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCancelSub = tvCancelSub;
  }
}

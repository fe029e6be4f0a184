/*
 * Exposes a progress layout's container, shadow view and progress TextView as public final fields.
 * They are assigned once by the constructor so callers can update the views directly.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ProgressBindingBase extends ViewDataBinding {
  public final LinearLayout progressContainer;

  public final View shadowView;

  public final TextView tvProgress;

  protected ProgressBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout progressContainer, View shadowView, TextView tvProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressContainer = progressContainer;
    this.shadowView = shadowView;
    this.tvProgress = tvProgress;
  }
}

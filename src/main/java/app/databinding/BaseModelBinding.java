/*
 * Abstract binding for a layout with title and subtitle text views inside a ConstraintLayout root,
 * holding a VipExchangeExpiredDialog as its model.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.settings.VipExchangeExpiredDialog;

public abstract class BaseModelBinding extends ViewDataBinding {
  public final ConstraintLayout root;

  public final TextView subtitleText;

  public final TextView titleText;

  protected VipExchangeExpiredDialog model;

  protected BaseModelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, ConstraintLayout root, TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  /**
   * Left abstract, so each concrete binding decides how a new model reaches the views; the base
   * only keeps the protected field.
   */
  public abstract void setModel(VipExchangeExpiredDialog model);
}

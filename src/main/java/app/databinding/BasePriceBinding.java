/*
 * Abstract binding exposing two text views, tvCoinNum and tvPrice. The constructor stores them
 * after ViewDataBinding is initialised.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class BasePriceBinding extends ViewDataBinding {
  public final TextView tvCoinNum;

  public final TextView tvPrice;

  protected BasePriceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvCoinNum, TextView tvPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCoinNum = tvCoinNum;
    this.tvPrice = tvPrice;
  }
}

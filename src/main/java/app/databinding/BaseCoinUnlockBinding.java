/*
 * Abstract binding base holding seven views: the btnUnlock and three other text views, two image
 * views and the rvCoin RecyclerView. The constructor sets up ViewDataBinding, then stores each
 * view once in a public final field.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseCoinUnlockBinding extends ViewDataBinding {
  public final TextView btnUnlock;

  public final ImageView ivClose;

  public final ImageView ivCoin;

  public final RecyclerView rvCoin;

  public final TextView tv1;

  public final TextView tv2;

  public final TextView tvCoin;

  /**
   * Each parameter goes straight into its field. CoinUnlockBinding supplies the values by casting
   * slots of its mapped view array in this parameter order.
   */
  protected BaseCoinUnlockBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnUnlock, ImageView ivClose, ImageView ivCoin, RecyclerView rvCoin, TextView tv1,
      TextView tv2, TextView tvCoin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnUnlock = btnUnlock;
    this.ivClose = ivClose;
    this.ivCoin = ivCoin;
    this.rvCoin = rvCoin;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tvCoin = tvCoin;
  }
}

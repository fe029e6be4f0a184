/*
 * Abstract data-binding base that keeps an ImageView btnCancel, a LinearLayout and a RecyclerView
 * list in public final fields. Its constructor first forwards the component, root and
 * observed-field count to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseCancelBinding extends ViewDataBinding {
  public final ImageView btnCancel;

  public final LinearLayout llLayout;

  public final RecyclerView list;

  protected BaseCancelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnCancel, LinearLayout llLayout, RecyclerView list) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.llLayout = llLayout;
    this.list = list;
  }
}

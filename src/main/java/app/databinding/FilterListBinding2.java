/*
 * Declares the views of a filter list layout (a ConstraintLayout, an empty-state ImageView and
 * TextView, and a RecyclerView) and a listVisible variable that subclasses apply through
 * setListVisible.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FilterListBinding2 extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final RecyclerView filtersList;

  /**
   * A boxed Boolean, so it may be null; FilterListBindingImpl treats null as false.
   */
  protected Boolean listVisible;

  protected FilterListBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, ImageView emptyImage, TextView emptyText,
      RecyclerView filtersList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.emptyImage = emptyImage;
    this.emptyText = emptyText;
    this.filtersList = filtersList;
  }

  public abstract void setListVisible(@Nullable Boolean listVisible);
}

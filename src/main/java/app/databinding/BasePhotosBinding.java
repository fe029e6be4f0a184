/*
 * Abstract binding holding a LoadingLayout and the photosList RecyclerView in public final fields.
 * The constructor assigns both once, right after initialising ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.nordavik.app.widgets.LoadingLayout;

public abstract class BasePhotosBinding extends ViewDataBinding {
  public final LoadingLayout loadingLayout;

  public final RecyclerView photosList;

  protected BasePhotosBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LoadingLayout loadingLayout, RecyclerView photosList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingLayout = loadingLayout;
    this.photosList = photosList;
  }
}

/*
 * Abstract binding holding a LoadingLayout and the musicList RecyclerView, both stored in public
 * final fields. The constructor sets these fields after ViewDataBinding has been initialised.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.nordavik.app.widgets.LoadingLayout;

public abstract class BaseMusicBinding extends ViewDataBinding {
  public final LoadingLayout loadingLayout;

  public final RecyclerView musicList;

  protected BaseMusicBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LoadingLayout loadingLayout, RecyclerView musicList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingLayout = loadingLayout;
    this.musicList = musicList;
  }
}

/*
 * Holds three views of a list layout: a RecyclerView, an AnimatorTextView and a SwitchLayout. It
 * declares no variables or setters; SwitchListBindingImpl fills these fields and gives the list
 * its layout manager.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.nordavik.app.widgets.AnimatorTextView;
import com.nordavik.app.widgets.SwitchLayout;

public abstract class SwitchListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AnimatorTextView countText;

  @NonNull
  public final SwitchLayout switchLayout;

  protected SwitchListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, AnimatorTextView countText, SwitchLayout switchLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.countText = countText;
    this.switchLayout = switchLayout;
  }
}

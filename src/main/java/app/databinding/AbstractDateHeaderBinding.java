/*
 * Declares the single title text view of a date header and a protected date section slot; a
 * subclass decides how the section becomes text.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.nordavik.app.modules.gallery.model.DateSection;

public abstract class AbstractDateHeaderBinding extends ViewDataBinding {
  public final TextView title;

  protected DateSection dateSection;

  protected AbstractDateHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
  }
}

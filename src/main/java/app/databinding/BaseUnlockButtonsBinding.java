/*
 * Abstract binding exposing a close ImageButton and an unlock Button. Each is kept in a public
 * final field that the constructor sets once, after ViewDataBinding is set up.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.databinding.ViewDataBinding;

public abstract class BaseUnlockButtonsBinding extends ViewDataBinding {
  public final ImageButton btnClose;

  public final Button btnUnlock;

  protected BaseUnlockButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnClose, Button btnUnlock) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.btnUnlock = btnUnlock;
  }
}

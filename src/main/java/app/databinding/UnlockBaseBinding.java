/*
 * Holds the three views of an unlock panel: a close image button, an unlock button and the linear
 * layout that contains them.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class UnlockBaseBinding extends ViewDataBinding {
   public final ImageButton closeButton;
   public final LinearLayout layout;
   public final Button unlockButton;

   protected UnlockBaseBinding(final Object bindingComponent, final View root, final int localFieldCount, final ImageButton closeButton, final Button unlockButton, final LinearLayout layout) {
      super(bindingComponent, root, localFieldCount);
      this.closeButton = closeButton;
      this.unlockButton = unlockButton;
      this.layout = layout;
   }
}

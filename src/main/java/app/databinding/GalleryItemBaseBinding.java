/*
 * Holds a gallery cell's checkable frame, thumbnail and duration text, along with an Album item
 * and a selected flag for subclasses to bind. Only setSelected is abstract, and no setter for the
 * media item is declared here.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.nordavik.app.modules.gallery.model.Album;
import com.nordavik.app.widgets.CheckableFrameLayout;

public abstract class GalleryItemBaseBinding extends ViewDataBinding {
   public final CheckableFrameLayout checkableLayout;
   public final TextView durationText;
   protected Album mediaItem;
   protected boolean selected;
   public final ImageView thumbnail;

   /**
    * localFieldCount is forwarded to ViewDataBinding, which sizes its observed-field tracking from
    * it.
    */
   protected GalleryItemBaseBinding(final Object bindingComponent, final View root, final int localFieldCount, final CheckableFrameLayout checkableLayout, final ImageView thumbnail, final TextView durationText) {
      super(bindingComponent, root, localFieldCount);
      this.checkableLayout = checkableLayout;
      this.thumbnail = thumbnail;
      this.durationText = durationText;
   }

   public abstract void setSelected(boolean selected);
}

/*
 * Holds the rounded cover image view and two bound values, a sticker category and a has-cover
 * flag, for a cover layout. A concrete subclass implements both setters and turns these values
 * into view updates.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.nordavik.app.widgets.drawable.RoundedImageView;
import app.wire.StickerCategory;

public abstract class CoverImageBaseBinding extends ViewDataBinding {
   protected StickerCategory coverInfo;
   public final RoundedImageView coverImage;
   protected boolean hasCover;

   protected CoverImageBaseBinding(final Object bindingComponent, final View root, final int localFieldCount, final RoundedImageView coverImage) {
      super(bindingComponent, root, localFieldCount);
      this.coverImage = coverImage;
   }

   public abstract void setCoverInfo(StickerCategory coverInfo);

   public abstract void setHasCover(boolean hasCover);
}

/*
 * Binds a cover layout: the category's image URL is loaded into the rounded image with a default
 * background drawable, and a small icon is visible only when hasCover is true. Each setter stores
 * its value, sets a dirty bit under the object lock and requests a rebind. executeBindings later
 * reads and clears the bits in one locked step, then updates only the views whose inputs changed.
 * The constructor ends with invalidateAll, so the first pass sets every view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.ImageBinding;
import com.nordavik.app.R;
import com.nordavik.app.widgets.drawable.RoundedImageView;
import androidx.appcompat.content.res.AppCompatResources;
import app.wire.StickerCategory;

public class CoverImageBinding extends CoverImageBaseBinding {
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   private static final SparseIntArray sViewsWithIds = null;
   private final ImageView icon;
   // bit 1: hasCover, bit 2: coverInfo, bit 4: full invalidation
   private long dirtyFlags;
   private final FrameLayout frame;

   public CoverImageBinding(final DataBindingComponent bindingComponent, final View root) {
      // mapBindings collects three slots from the root: 0 is the frame, 1 the rounded image and 2
      // the icon. sViewsWithIds is null, so no view is looked up by id.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      boolean variableSet = true;
      // 48 and 11 are the same ids the setters pass to notifyPropertyChanged. Any other id returns
      // false, telling the caller the variable was not handled here.
      if (48 == variableId) {
         // Unboxing a null Boolean here throws NullPointerException.
         this.setHasCover((Boolean)variable);
      } else if (11 == variableId) {
         this.setCoverInfo((StickerCategory)variable);
      } else {
         variableSet = false;
      }

      return variableSet;
   }

   @Override
   public void setCoverInfo(StickerCategory coverInfo) {
      this.coverInfo = coverInfo;
      synchronized(this) {
         this.dirtyFlags |= 2L;
      }

      this.notifyPropertyChanged(11);
      super.requestRebind();
   }

   @Override
   public void setHasCover(boolean hasCover) {
      this.hasCover = hasCover;
      synchronized(this) {
         this.dirtyFlags |= 1L;
      }

      this.notifyPropertyChanged(48);
      super.requestRebind();
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   @Override
   protected void executeBindings() {
      long dirtyFlags = 0L;
      synchronized(this) {
         dirtyFlags = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }

      String coverInfoImageUrl = null;
      boolean hasCover = this.hasCover;
      StickerCategory coverInfo = this.coverInfo;
      int iconVISIBLEIconGONE = 0;
      // Mask 5 is hasCover (1) or full invalidation (4). For example, after invalidateAll the
      // flags are 4, and 4 & 5 = 4, so the icon's visibility is recomputed.
      long maskedFlags = dirtyFlags & 5L;
      if (maskedFlags != 0L) {
         if ((dirtyFlags & 5L) != 0L) {
            if (hasCover) {
               dirtyFlags |= 16L;
            } else {
               dirtyFlags |= 8L;
            }
         }

         // 0 and 8 are View.VISIBLE and View.GONE. With hasCover true the icon is visible; with
         // false it is gone.
         if (hasCover) {
            maskedFlags = 0L;
         } else {
            maskedFlags = 8L;
         }

         iconVISIBLEIconGONE = (int)maskedFlags;
      }

      // Mask 6 is coverInfo (2) or full invalidation (4). A null category leaves the URL null, but
      // loadImage still runs below.
      maskedFlags = dirtyFlags & 6L;
      if (maskedFlags != 0L && coverInfo != null) {
         coverInfoImageUrl = coverInfo.imageUrl;
      }

      if ((dirtyFlags & 6L) != 0L) {
         // The default background drawable is resolved from the image's own context on every pass
         // that reaches this line.
         ImageBinding.loadImage(this.coverImage, coverInfoImageUrl, AppCompatResources.getDrawable(this.coverImage.getContext(), R.drawable.image_default_bg), null, null, null, null, null, null);
      }

      if ((5L & dirtyFlags) != 0L) {
         this.icon.setVisibility(iconVISIBLEIconGONE);
      }
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized (this) {
         return this.dirtyFlags != 0L;
      }
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // The flags are assigned rather than ORed: bit 4 alone passes both the 5 and 6 masks, so
         // earlier bits are not needed.
         this.dirtyFlags = 4L;
      }

      this.requestRebind();
   }

   private CoverImageBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
      super(bindingComponent, root, 0, (RoundedImageView)bindings[1]);
      // -1 sets every bit, so the binding counts as pending until invalidateAll replaces the value
      // with 4 a few lines below.
      this.dirtyFlags = -1L;
      this.coverImage.setTag((Object)null);
      this.frame = (FrameLayout)bindings[0];
      this.frame.setTag((Object)null);
      this.icon = (ImageView)bindings[2];
      this.icon.setTag((Object)null);
      // setRootTag ties the root view to this binding object.
      this.setRootTag(root);
      this.invalidateAll();
   }
}

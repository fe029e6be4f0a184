/*
 * Handles an ad layout that has no variables or expressions. It maps eight views into
 * BaseDetailBinding: image, sign, icon, title, body, call-to-action and remove control, plus the
 * root linear layout. It keeps only the dirty-flag bookkeeping, and executeBindings just clears
 * the flags, so a rebind leaves the views unchanged.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.nordavik.app.R;
import com.nordavik.app.widgets.drawable.RoundedImageView;

public class NativeAdBinding extends BaseDetailBinding {
   private static final ViewDataBinding.IncludedLayouts includes = null;
   private static final SparseIntArray viewsWithIds = new SparseIntArray();
   private long dirtyFlags;

   public NativeAdBinding(final DataBindingComponent bindingComponent, final View root) {
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      // Returns true for every id without storing the value, so callers are told the variable was
      // set even though nothing is bound.
      return true;
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   @Override
   protected void executeBindings() {
      synchronized(this) {
         this.dirtyFlags = 0L;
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
         // 1 is the only bit used, and it only marks a pass as pending.
         this.dirtyFlags = 1L;
      }

      this.requestRebind();
   }

   private NativeAdBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
      // Slots 1 to 7 come from the id map below; slot 0 is the root linear layout.
      super(bindingComponent, root, 0, (TextView)bindings[5], (LinearLayout)bindings[0], (TextView)bindings[6], (RoundedImageView)bindings[3], (ImageView)bindings[1], (TextView)bindings[7], (ImageView)bindings[2], (TextView)bindings[4]);
      this.dirtyFlags = -1L;
      this.container.setTag((Object)null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   static {
      viewsWithIds.put(R.id.ad_image, 1);
      viewsWithIds.put(R.id.ad_sign, 2);
      viewsWithIds.put(R.id.ad_icon, 3);
      viewsWithIds.put(R.id.ad_title, 4);
      viewsWithIds.put(R.id.ad_body, 5);
      viewsWithIds.put(R.id.ad_cta, 6);
      viewsWithIds.put(R.id.ad_remove, 7);
   }
}

/*
 * Handles the unlock panel without any variables. It maps the layout (slot 0), the unlock button
 * (btn_unlock, slot 1) and the close button (btn_close, slot 2). It resets the layout's tag and
 * keeps pending-state flags, which executeBindings only clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.nordavik.app.R;

public class UnlockBinding extends UnlockBaseBinding {
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   private static final SparseIntArray sViewsWithIds = new SparseIntArray();
   private long dirtyFlags;

   public UnlockBinding(final DataBindingComponent bindingComponent, final View root) {
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      // Accepts any id and value and stores nothing.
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
         // A single bit that just marks a pass as pending.
         this.dirtyFlags = 1L;
      }

      this.requestRebind();
   }

   private UnlockBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
      super(bindingComponent, root, 0, (ImageButton)bindings[2], (Button)bindings[1], (LinearLayout)bindings[0]);
      // -1 keeps the binding pending until invalidateAll sets the flags to 1. Only the layout's
      // tag is reset, since both buttons were found by id.
      this.dirtyFlags = -1L;
      this.layout.setTag((Object)null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   static {
      sViewsWithIds.put(R.id.btn_unlock, 1);
      sViewsWithIds.put(R.id.btn_close, 2);
   }
}

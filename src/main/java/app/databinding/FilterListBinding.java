/*
 * Binds the filter list layout. On each full-invalidation pass it gives the recycler list a linear
 * layout manager built from the root's context, and no other view depends on the bound values.
 * setFilterEnabled stores the flag without setting a dirty bit or requesting a rebind, so the flag
 * does not reach the views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.RecyclerViewBindings;
import com.nordavik.app.R;
import com.nordavik.app.mvvm.bindingadapter.RecyclerViewHelper;
import com.nordavik.app.widgets.ScrollRecyclerView;

public class FilterListBinding extends FilterListBaseBinding {
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   /**
    * Only filter_store is looked up by id, at slot 2. Slot 0 is the root and slot 1 is the list.
    */
   private static final SparseIntArray sViewsWithIds = new SparseIntArray();
   private long dirtyFlags;

   public FilterListBinding(final DataBindingComponent bindingComponent, final View root) {
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      boolean variableSet = true;
      // 38 is the filterEnabled variable id. Unboxing a null Boolean here throws
      // NullPointerException.
      if (38 == variableId) {
         this.setFilterEnabled((Boolean)variable);
      } else {
         variableSet = false;
      }

      return variableSet;
   }

   public void setFilterEnabled(boolean filterEnabled) {
      this.filterEnabled = filterEnabled;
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

      // horizontal layout manager, set once on full invalidation
      if ((dirtyFlags & 2L) != 0L) {
         // Only bit 2 passes the test above, so a new layout manager is set once per invalidateAll
         // and not on other passes.
         RecyclerViewBindings.setLayoutManager(this.filterList, RecyclerViewHelper.linearLayoutManager(this.getRoot().getContext(), 0));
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
         // 2 is the only flag this binding ever tests.
         this.dirtyFlags = 2L;
      }

      this.requestRebind();
   }

   private FilterListBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
      super(bindingComponent, root, 0, (LinearLayout)bindings[0], (ScrollRecyclerView)bindings[1], (AppCompatImageView)bindings[2]);
      // -1 keeps the binding pending until invalidateAll replaces the value with 2.
      this.dirtyFlags = -1L;
      this.rootLayout.setTag((Object)null);
      // Only the root and list tags are reset. filterStore, found by id, keeps its tag.
      this.filterList.setTag((Object)null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   static {
      sViewsWithIds.put(R.id.filter_store, 2);
   }
}

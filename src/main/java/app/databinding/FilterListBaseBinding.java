/*
 * Holds the root linear layout, the scrolling recycler list of filters and a store image view,
 * plus a filterEnabled flag that subclasses write.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.nordavik.app.widgets.ScrollRecyclerView;

public abstract class FilterListBaseBinding extends ViewDataBinding {
   /**
    * Written by setFilterEnabled in FilterListBinding. No shown code reads it.
    */
   protected boolean filterEnabled;
   public final ScrollRecyclerView filterList;
   public final AppCompatImageView filterStore;
   public final LinearLayout rootLayout;

   protected FilterListBaseBinding(final Object bindingComponent, final View root, final int localFieldCount, final LinearLayout rootLayout, final ScrollRecyclerView filterList, final AppCompatImageView filterStore) {
      super(bindingComponent, root, localFieldCount);
      this.rootLayout = rootLayout;
      this.filterList = filterList;
      this.filterStore = filterStore;
   }
}

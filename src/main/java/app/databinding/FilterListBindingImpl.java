/*
 * Turns listVisible into the visibility of rootLayout. setListVisible sets dirty bit 0x1 and
 * requests a rebind, and invalidateAll replaces the flags with 0x2. executeBindings takes and
 * clears the flags under the object lock, then rewrites rootLayout's visibility when either bit is
 * set. The outermost ConstraintLayout and rootLayout are found through binding tags; the list,
 * image and text are found through view ids.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.nordavik.app.R;

public class FilterListBindingImpl extends FilterListBinding2 {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Puts the id-found views in slots 2 to 4 of the bindings array; slots 0 and 1 are the tagged
    // root and rootLayout.
    sViewsWithIds.put(R.id.filters_list, 2);
    sViewsWithIds.put(R.id.empty_image, 3);
    sViewsWithIds.put(R.id.empty_text, 4);
  }

  @NonNull
  private final ConstraintLayout mboundView0;

  private long mDirtyFlags = -1L;

  public FilterListBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
    // 5 is the size of the bindings array, one slot per bound view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds)
    );
  }

  private FilterListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[1]
        , (ImageView) bindings[3]
        , (TextView) bindings[4]
        , (RecyclerView) bindings[2]
        );
    this.rootLayout.setTag(null);
    // mboundView0 is the layout's outermost view, and rootLayout in slot 1 is a separate view
    // inside it, so hiding rootLayout leaves the root in place.
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // 28 is the generated variable id of "listVisible"
    if (28 == variableId) {
      setListVisible((Boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setListVisible(@Nullable Boolean listVisible) {
    this.listVisible = listVisible;
    // This lock pairs with the swap in executeBindings, so a value set during a rebind leaves its
    // bit for the next pass.
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(28);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Boolean listVisible = this.listVisible;
    int rootLayoutVisibilityListVisibleViewVISIBLEViewGONE = 0;
    boolean listVisibleViewVISIBLE = false;

    if ((dirtyFlags & 0x3L) != 0) {
      // safeUnbox turns a null listVisible into false, so null gives View.GONE.
      listVisibleViewVISIBLE = ViewDataBinding.safeUnbox(listVisible);
      if((dirtyFlags & 0x3L) != 0) {
        if(listVisibleViewVISIBLE) {
          dirtyFlags |= 0x8L;
        } else {
          dirtyFlags |= 0x4L;
        }
      }
      // read listVisible ? View.VISIBLE : View.GONE
      rootLayoutVisibilityListVisibleViewVISIBLEViewGONE = ((listVisibleViewVISIBLE) ? (View.VISIBLE) : (View.GONE));
    }

    if ((dirtyFlags & 0x3L) != 0) {
      this.rootLayout.setVisibility(rootLayoutVisibilityListVisibleViewVISIBLEViewGONE);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns rather than ORs, so a pending 0x1 is dropped. The 0x3 masks in executeBindings
      // still match 0x2, so the visibility is rewritten from the current listVisible.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }
}

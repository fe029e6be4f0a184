/*
 * Implements AppBarBinding by sizing the toolbar around the status bar inset and giving the
 * content container a top padding. setExpanded stores its argument in hasPendingChange and sets
 * bit 0x1, and invalidateAll sets 0x2. executeBindings recomputes the container padding on either
 * bit. It sets the toolbar's padding and height only on 0x2, so the status bar and toolbar
 * measurements for the toolbar are read again only after an invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.nordavik.app.R;
import com.nordavik.app.utility.UIHelper;

import androidx.databinding.adapters.ViewBindingAdapter;

import app.binding.ImageLoader;

public class ToolbarLayoutBindingImpl extends AppBarBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Only the AppBarLayout is found by id, into slot 3; slots 0 to 2 are tagged views whose tags
    // the constructor clears.
    sViewsWithIds.put(R.id.appbar_layout, 3);
  }

  private long mDirtyFlags = -1L;

  public ToolbarLayoutBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds)
    );
  }

  private ToolbarLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppBarLayout) bindings[3]
        , (FrameLayout) bindings[2]
        , (CoordinatorLayout) bindings[0]
        , (Toolbar) bindings[1]
        );
    this.container.setTag(null);
    this.coordinator.setTag(null);
    this.toolbar.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // 2 is the generated variable id of "expanded"
    if (2 == variableId) {
      setExpanded((Boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setExpanded(boolean Expanded) {
    // The expanded value is kept in hasPendingChange, the field executeBindings reads back.
    this.hasPendingChange = Expanded;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(2);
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
    boolean Expanded = this.hasPendingChange;
    int paddingTop = 0;

    if ((dirtyFlags & 0x3L) != 0) {
      if((dirtyFlags & 0x3L) != 0) {
        if(Expanded) {
          dirtyFlags |= 0x8L;
        } else {
          dirtyFlags |= 0x4L;
        }
      }
      if((dirtyFlags & 0x3L) != 0) {
        // a collapsed bar keeps the content below the status bar and toolbar
        if(Expanded) {
                    paddingTop = 0;
        } else {
                    // Example: a 24 px status bar inset and a 56 px toolbar give 80 px of top
                    // padding, while expanded gives 0.
                    paddingTop = UIHelper.getInsetStatusBarHeight(getRoot().getContext()) + UIHelper.getToolbarHeight(getRoot().getContext());
        }
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      ViewBindingAdapter.setPaddingTop(this.container, paddingTop);
    }
    if ((dirtyFlags & 0x2L) != 0) {
      ViewBindingAdapter.setPaddingTop(this.toolbar, UIHelper.getInsetStatusBarHeight(getRoot().getContext()));
      // Passes the same sum, status bar inset plus toolbar height, that the collapsed container
      // padding uses.
      ImageLoader.setHeight(this.toolbar, UIHelper.getInsetStatusBarHeight(getRoot().getContext()) + UIHelper.getToolbarHeight(getRoot().getContext()));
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
      // Assigning 0x2 drops a pending 0x1, but the 0x3 mask still matches, so the container
      // padding is recomputed from the stored value along with the toolbar sizing.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }
}

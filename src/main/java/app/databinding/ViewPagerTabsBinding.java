/*
 * Binds a tabbed pager screen whose only expression pads the coordinator root by the inset status
 * bar height. There are no variables, so the padding is applied only on the full-invalidate pass
 * scheduled by the constructor or by a later invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.nordavik.app.R;
import com.nordavik.app.utility.UIHelper;
import androidx.databinding.adapters.ViewBindingAdapter;

public class ViewPagerTabsBinding extends MainTabBinding {
  private static final ViewDataBinding.IncludedLayouts includes = null;

  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    viewIdMap.put(R.id.appbar_layout, 1);
    viewIdMap.put(R.id.toolbar, 2);
    viewIdMap.put(R.id.tab_layout, 3);
    viewIdMap.put(R.id.fmt_pages, 4);
  }

  private long dirtyFlags = -1L;

  public ViewPagerTabsBinding(DataBindingComponent bindingComponent, View root) {
    // Five slots: the coordinator root at 0, and the app bar, toolbar, tab layout and pager at 1
    // to 4 from the id map.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewIdMap));
  }

  private ViewPagerTabsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.google.android.material.appbar.AppBarLayout) bindings[1]
        , (androidx.viewpager.widget.ViewPager) bindings[4]
        , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
        , (com.google.android.material.tabs.TabLayout) bindings[3]
        , (androidx.appcompat.widget.Toolbar) bindings[2]
        );
    this.coordinator.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    if ((dirtyFlags & 1) != 0) {
        // The height is read from UIHelper for the root's context at bind time, so a later
        // invalidateAll reads it again.
        ViewBindingAdapter.setPaddingTop(this.coordinator, UIHelper.getInsetStatusBarHeight(getRoot().getContext()));
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (this.dirtyFlags != 0) {
            return true;
        }
        return false;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        this.dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object boundValue) {
      // There are no variables; every id is reported as handled and the value is dropped.
      return true;
  }

}

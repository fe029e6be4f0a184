/*
 * Binds a layout whose only dynamic work is giving its RecyclerView the layout manager returned by
 * RecyclerViewHelper.gridLayoutManager with arguments 6 and 1. The constructor's invalidateAll
 * sets bit 0x1, and executeBindings installs the manager when that bit is present. With no
 * variables, no other bit is ever set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.RecyclerViewBindings;

import com.nordavik.app.R;
import com.nordavik.app.mvvm.bindingadapter.RecyclerViewHelper;
import com.nordavik.app.widgets.AnimatorTextView;
import com.nordavik.app.widgets.SwitchLayout;

public class SwitchListBindingImpl extends SwitchListBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The SwitchLayout and AnimatorTextView are found by id into slots 2 and 3. Slots 0 and 1, the
    // root LinearLayout and the RecyclerView, come from binding tags, which is why only those two
    // get setTag(null).
    sViewsWithIds.put(R.id.switch_list, 2);
    sViewsWithIds.put(R.id.more_tips, 3);
  }

  @NonNull
  private final LinearLayout mboundView0;

  private long mDirtyFlags = -1L;

  public SwitchListBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds)
    );
  }

  private SwitchListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (RecyclerView) bindings[1]
        , (AnimatorTextView) bindings[3]
        , (SwitchLayout) bindings[2]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.recyclerView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Reports any id as set without storing it, since executeBindings uses no variables.
    boolean variableSet = true;
      return variableSet;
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
    if ((dirtyFlags & 0x1L) != 0) {
      RecyclerViewBindings.setLayoutManager(this.recyclerView, RecyclerViewHelper.gridLayoutManager(getRoot().getContext(), 6, 1));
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
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }
}

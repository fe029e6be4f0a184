/*
 * Shows a share target as an icon and a label. setShare stores the target in the inherited
 * viewModel field and marks bit 0x1, and invalidateAll marks 0x2. On either bit, executeBindings
 * asks ShareHelper for the icon, reads the label, and then writes both views together. Layout
 * slots are the container root at 0, the icon at 1 and the label at 2.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import model.ShareTarget;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class ShareItemBinding extends IconTextBinding {
  private static final ViewDataBinding.IncludedLayouts includes = null;

  private static final SparseIntArray viewIdMap = null;

  private long dirtyFlags = -1L;

  public ShareItemBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewIdMap));
  }

  private ShareItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
        , (LinearLayout) bindings[0]
        , (TextView) bindings[2]
        );
    this.icon.setTag(null);
    this.container.setTag(null);
    this.label.setTag(null);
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
    var androidxDatabindingViewDataBindingSafeUnboxShareItem = this.viewModel;
    Drawable viewModelIconViewModel = null;
    String viewModelLabelInt0 = null;
    if ((dirtyFlags & 0x3L) != 0) {
        // loadIcon is called even when the target is null, while the label falls back to null for
        // a null target; both results then go to the views unconditionally.
        viewModelIconViewModel=com.nordavik.app.modules.share.ShareHelper.loadIcon(androidxDatabindingViewDataBindingSafeUnboxShareItem);
        viewModelLabelInt0 = androidxDatabindingViewDataBindingSafeUnboxShareItem != null ? androidxDatabindingViewDataBindingSafeUnboxShareItem.getLabel() : null;
    }
    if ((dirtyFlags & 0x3L) != 0) {
        ImageViewBindingAdapter.setImageDrawable(this.icon, viewModelIconViewModel);
            TextViewBindingAdapter.setText(this.label, viewModelLabelInt0);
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
        this.dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object boundValue) {
    // Only id 5 is handled and other ids return false. The cast to ShareTarget throws
    // ClassCastException for a value of another type.
    switch(variableId) {
      case 5 :
      setShare(((ShareTarget) boundValue));
      return true;
    }
    return false;
  }

  public void setShare(ShareTarget viewModel) {
    // The inherited field is set outside the lock; only the dirty bit is guarded, and
    // requestRebind defers the view update to executeBindings.
    this.viewModel = viewModel;
    synchronized(this) {
        this.dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }

}

/*
 * Renders a share target into an icon view and a text view, with the container as the root at slot
 * 0, the icon at 1 and the text at 2. setShare writes the inherited shareItem field and sets bit
 * 0x1, and invalidateAll sets 0x2. Any pass that sees either bit recomputes both the icon and the
 * label from the current target.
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

public class ShareTextItemBinding extends AbstractShareItemBinding {
  private static final ViewDataBinding.IncludedLayouts includes = null;

  private static final SparseIntArray viewIdMap = null;

  private long dirtyFlags = -1L;

  public ShareTextItemBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewIdMap));
  }

  private ShareTextItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
        , (LinearLayout) bindings[0]
        , (TextView) bindings[2]
        );
    this.icon.setTag(null);
    this.container.setTag(null);
    // Clears the binding tags on all three mapped views, so they are no longer marked once the
    // fields hold them.
    this.text.setTag(null);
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
    var androidxDatabindingViewDataBindingSafeUnboxShareItem = this.shareItem;
    Drawable shareItemIconShareItem = null;
    String shareItemLabelInt0 = null;
    if ((dirtyFlags & 0x3L) != 0) {
        // Example: after setShare(null), bit 0x1 triggers this block. The label becomes null and
        // the icon is whatever ShareHelper.loadIcon returns for null; both are then written to the
        // views.
        shareItemIconShareItem=com.nordavik.app.modules.share.ShareHelper.loadIcon(androidxDatabindingViewDataBindingSafeUnboxShareItem);
        shareItemLabelInt0 = androidxDatabindingViewDataBindingSafeUnboxShareItem != null ? androidxDatabindingViewDataBindingSafeUnboxShareItem.getLabel() : null;
    }
    if ((dirtyFlags & 0x3L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.icon, shareItemIconShareItem);
            TextViewBindingAdapter.setText(this.text, shareItemLabelInt0);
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
    // Variable id 5 is the only one handled; for any other id the method returns false and stores
    // nothing.
    switch(variableId) {
      case 5 :
      setShare(((ShareTarget) boundValue));
      return true;
    }
    return false;
  }

  public void setShare(ShareTarget shareItem) {
    this.shareItem = shareItem;
    synchronized(this) {
        this.dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }

}

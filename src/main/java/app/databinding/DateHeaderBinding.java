/*
 * Shows a date section's formatted title in a single text view that is also the layout's root.
 * Setting the section marks bit 0x1 and invalidateAll marks 0x2. executeBindings reads the current
 * section and writes its title whenever either bit is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.nordavik.app.modules.gallery.model.DateSection;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class DateHeaderBinding extends AbstractDateHeaderBinding {

  private static final SparseIntArray viewIdMap = null;
  private static final ViewDataBinding.IncludedLayouts includes = null;

  private long dirtyFlags = -1L;

  public DateHeaderBinding(DataBindingComponent bindingComponent, View root) {
    // One slot, holding the root text view at index 0; there is no id map because no other view is
    // bound.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, includes, viewIdMap));
  }

  private DateHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[0]);
    this.title.setTag(null);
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
    var androidxDatabindingViewDataBindingSafeUnboxdateSection = this.dateSection;
    String dateSectionFormatedTitle = null;
    // 0x3 covers both bits. A null section yields a null title, which is passed on to setText
    // rather than skipped.
    if ((dirtyFlags & 0x3L) != 0) {

            dateSectionFormatedTitle = ((androidxDatabindingViewDataBindingSafeUnboxdateSection) != (null)) ? androidxDatabindingViewDataBindingSafeUnboxdateSection.getFormatedTitle() : null;
    }
    if ((dirtyFlags & 0x3L) != 0) {

        TextViewBindingAdapter.setText(this.title, dateSectionFormatedTitle);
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
    boolean variableSet = true;
    // Only variable id 14 is known; any other id reports false and leaves the binding unchanged.
    if (14 == variableId) {
      setDateSection((DateSection) boundValue);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setDateSection(DateSection dateSection) {
    // Stored before locking; requestRebind then schedules executeBindings to pick up bit 0x1.
    this.dateSection = dateSection;
    synchronized(this) {
        this.dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(14);
    super.requestRebind();
  }

}

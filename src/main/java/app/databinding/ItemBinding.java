/*
 * Concrete binding for a row under a LinearLayout root that shows an ItemData's icon, title and
 * subtitle in an ImageView and two TextViews. setItem stores the item, sets dirty bit 0x1 and
 * schedules a rebind; executeBindings then copies the item's three values into the views. Only a
 * full invalidation (bit 0x2, set by the constructor) also sizes the icon from
 * SizeProvider.getScreenWidth. A new item therefore leaves the icon's dimensions as they were.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.ImageLoader;

import com.nordavik.app.utility.SizeProvider;

import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.billing.vip.ItemData;

public class ItemBinding extends BaseItemBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;
  // views
  private final LinearLayout root;

  public ItemBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // No id table is used, so all four slots come from binding tags. Slot 3 becomes titleText and
    // slot 2 becomes subtitleText.
    super(bindingComponent, root, 0
        
        , (ImageView) bindings[1]
        , (TextView) bindings[3]
        , (TextView) bindings[2]
        );
    this.icon.setTag(null);
    this.root = (LinearLayout) bindings[0];
    this.root.setTag(null);
    this.titleText.setTag(null);
    this.subtitleText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
        // Id 45 is the only accepted variable; any other id leaves the binding unchanged and
        // returns false.
        if (45 == variableId) {
            setItem((ItemData) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(ItemData Item) {
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
        String itemTitle = null;
        String itemSubtitle = null;
        Drawable itemIcon = null;
        ItemData item = this.item;

        // Mask 0x3 covers the item bit 0x1 and the invalidate-all bit 0x2. With a null item the
        // three locals stay null, so the icon drawable and both texts are set to null instead of
        // keeping an earlier item's values.
        if ((dirtyFlags & 0x3L) != 0) {



                if (item != null) {
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.subtitle
                    itemSubtitle = item.getSubtitle();
                    // read item.icon
                    itemIcon = item.getIcon();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.icon, itemIcon);
            TextViewBindingAdapter.setText(this.titleText, itemTitle);
            TextViewBindingAdapter.setText(this.subtitleText, itemSubtitle);
        }
        // After setItem alone the flags are 0x1, and 0x1 & 0x2 is zero, so the sizing below is
        // skipped; the first pass after construction has 0x2 and runs it. The factors 0.583 and
        // 0.666 go to SizeProvider.getScreenWidth for the height and the width.
        if ((dirtyFlags & 0x2L) != 0) {

            ImageLoader.setHeight(this.icon, SizeProvider.getScreenWidth(((float)(0.583f))));
            ImageLoader.setWidth(this.icon, SizeProvider.getScreenWidth(((float)(0.666f))));
        }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}

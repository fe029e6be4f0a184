/*
 * Binds one filter preview item to three variables: a KeyValueEntry, a selected flag and a banner
 * option. Each setter stores its value, sets its dirty bit, notifies property observers and
 * requests a rebind. executeBindings later snapshots and clears the bits and updates only the
 * views whose inputs changed. When selected, the preview image, label and name are visible and
 * show the option's subtitle and title; when not, only the single-layer image is visible and loads
 * the entry's key.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.binding.ImageBinding;
import app.wire.KeyValueEntry;

import com.nordavik.app.modules.store.filters.BannerFragment;
import com.nordavik.app.mvvm.bindingadapter.ImageHelper;
import com.nordavik.app.utility.SizeProvider;

public class FilterItemBinding3 extends FilterPreviewBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because all five views are found by their binding tags, none by id.
     */
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Kept here because the base constructor takes no parameter for slot 4.
     */
    private final TextView labelView;
    // bit 0: filter, bit 1: selected, bit 2: filterOption, bit 3: invalidateAll
    private long mDirtyFlags = -1L;

    public FilterItemBinding3(DataBindingComponent bindingComponent, View root) {
        // 5 slots: the root in 0, then the two image views, the name and this label in 1 to 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FilterItemBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (com.nordavik.app.widgets.SingleLayerImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        // Each setTag(null) clears the binding tag mapBindings used to find that view.
        this.previewImage.setTag(null);
        this.filterRoot.setTag(null);
        this.singleLayerImage.setTag(null);
        this.labelView = (android.widget.TextView) bindings[4];
        this.labelView.setTag(null);
        this.filterName.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with only the invalidate-all bit, so the first pass binds every
        // view, including the placeholder.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (6 == variableId) {
            setFilter((KeyValueEntry) variable);
        }
        else if (26 == variableId) {
            setSelected((Boolean) variable);
        }
        else if (3 == variableId) {
            setFilterOption((BannerFragment.BannerConfig) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFilterOption(BannerFragment.BannerConfig FilterOption) {
        // notifyPropertyChanged informs observers of this binding; requestRebind schedules
        // executeBindings instead of running it at once, so several setters called in a row share
        // one pass.
        this.filterOption = FilterOption;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setFilter(KeyValueEntry Filter) {

        this.filter = Filter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setSelected(boolean Selected) {
        this.selected = Selected;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(26);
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
            // Flags are copied and cleared under the lock so a setter running at the same time
            // marks a fresh rebind instead of being lost; the variables are read afterwards,
            // outside the lock.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        KeyValueEntry filter = this.filter;
        boolean selected = this.selected;
        BannerFragment.BannerConfig filterOption = this.filterOption;
        java.lang.String filterFilterKey = null;
        java.lang.String filterOptionFilterOptionTitle = null;
        int previewImageAndroidVisibilityGoneViewVISIBLEViewGONE = 0;
        java.lang.String filterOptionFilterOptionSubtitle = null;
        int singleLayerImageAndroidVisibilityVISIBLEViewGONE = 0;
        boolean selectedInverse = false;

        // Bits above 0x8 are set only inside this method: they record which branch of each
        // selected-based choice is live, so later blocks read just the values that branch needs.
        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xeL) != 0) {
                // 0x80 and 0x800 mean the option's subtitle and title are needed, and 0x880 later
                // gates reading them; the other branch leaves them null.
                if(selected) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x400L;
                }
            }
            if((dirtyFlags & 0xaL) != 0) {
                if(selected) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }

                // read !selected
                selectedInverse = !selected;
            // Runs when filter, selected or a full rebind is dirty; 0x2000, set only when
            // unselected, is what later allows filter.key to be read.
            if((dirtyFlags & 0xbL) != 0) {
                if(selectedInverse) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
                if((dirtyFlags & 0xaL) != 0) {
                    if(selectedInverse) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
            }


                // read selected ? View.VISIBLE : View.GONE
                previewImageAndroidVisibilityGoneViewVISIBLEViewGONE = ((selected) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

                // read !selected ? View.VISIBLE : View.GONE
                singleLayerImageAndroidVisibilityVISIBLEViewGONE = ((selectedInverse) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x2000L) != 0) {

            // A null filter leaves the key null, so loadImage receives null.
            if (filter != null) {
                // read filter.key
                filterFilterKey = filter.key;
            }
        }
        // Example: selected is true and setFilterOption is called, giving dirty 0x4; the 0xe block
        // adds 0x80 and 0x800, so title and subtitle are read here and only the text block below
        // runs, leaving visibility and the image as they were.
        if ((dirtyFlags & 0x880L) != 0) {

                if (filterOption != null) {
                    // read filterOption.subtitle
                    filterOptionFilterOptionSubtitle = filterOption.subtitle;
                    // read filterOption.title
                    filterOptionFilterOptionTitle = filterOption.title;
                }
        }
        // When unselected both texts become null, clearing the label and name although they are
        // also hidden.
        if ((dirtyFlags & 0xeL) != 0) {

                // read selected ? filterOption.subtitle : null
                filterOptionFilterOptionSubtitle = ((selected) ? (filterOptionFilterOptionSubtitle) : (null));
                // read selected ? filterOption.title : null
                filterOptionFilterOptionTitle = ((selected) ? (filterOptionFilterOptionTitle) : (null));
        }


        // Only a selected change or a full rebind reaches this block, so a filter or option change
        // never alters visibility.
        if ((dirtyFlags & 0xaL) != 0) {

            this.previewImage.setVisibility(previewImageAndroidVisibilityGoneViewVISIBLEViewGONE);
            this.singleLayerImage.setVisibility(singleLayerImageAndroidVisibilityVISIBLEViewGONE);
            this.labelView.setVisibility(previewImageAndroidVisibilityGoneViewVISIBLEViewGONE);
            this.filterName.setVisibility(previewImageAndroidVisibilityGoneViewVISIBLEViewGONE);
        }
        // Depends only on the invalidate-all bit, so the placeholder background is applied on a
        // full rebind, never on a variable change.
        if ((dirtyFlags & 0x8L) != 0) {

            ViewBindingAdapter.setBackground(this.singleLayerImage, SizeProvider.getStoreFilterPlaceholder());
        }
        // Example: unselected and setFilter called gives dirty 0x1; 0xb matches, 0x2000 is set,
        // filter.key is read and loaded into the single-layer image. When selected, this call
        // still runs but with a null key.
        if ((dirtyFlags & 0xbL) != 0) {

            // read !selected ? filter.key : null
            ImageBinding.loadImage(this.singleLayerImage, ((selectedInverse) ? (filterFilterKey) : (null)), null, null, null, ImageHelper.immediate(), null
            , null, null);
        }
        // Runs for selected, option or full rebind changes; a filter change alone does not reach
        // the texts.
        if ((dirtyFlags & 0xeL) != 0) {

            TextViewBindingAdapter.setText(this.labelView, filterOptionFilterOptionSubtitle);
            TextViewBindingAdapter.setText(this.filterName, filterOptionFilterOptionTitle);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets only bit 3, which the 0xa, 0xb, 0xe and 0xf masks all include, so a full rebind
            // recomputes every view.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
}

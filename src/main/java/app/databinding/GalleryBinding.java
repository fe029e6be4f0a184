/*
 * Concrete binding for a gallery layout that swaps the favorite button's icon when the favorite
 * flag changes. setVariable routes id 29 to setFavorite and id 21 to setMediaInfo. setFavorite
 * stores the flag, sets dirty bit 0x1, notifies property 29 and requests a rebind, while
 * setMediaInfo only stores the object. executeBindings picks one of two drawable resources, loads
 * it with the button's context and sets it on btnFavorite.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.nordavik.app.R;
import com.nordavik.app.modules.gallery.model.MediaInfo;
import com.nordavik.app.widgets.FixedViewPager;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.adapters.ImageViewBindingAdapter;

public class GalleryBinding extends BaseGalleryBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;
  static {
    // Maps resource ids to slots. btnFavorite (slot 1) and the FrameLayout root (slot 0) are not
    // listed and are found by their binding tags. fmt_pages fills slot 2, which becomes pager.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.fmt_pages, 2);
    sViewsWithIds.put(R.id.toolbar, 3);
    sViewsWithIds.put(R.id.btm_layout, 4);
    sViewsWithIds.put(R.id.btn_share, 5);
    sViewsWithIds.put(R.id.btn_edit, 6);
  }

  public GalleryBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private GalleryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        
        , (ConstraintLayout) bindings[4]
        , (ImageButton) bindings[6]
        , (ImageButton) bindings[1]
        , (ImageButton) bindings[5]
        , (FixedViewPager) bindings[2]
        , (FrameLayout) bindings[0]
        , (Toolbar) bindings[3]
        );
    this.btnFavorite.setTag(null);
    this.root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x4L;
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
        if (29 == variableId) {
            setFavorite((boolean) variable);
        }
        else if (21 == variableId) {
            setMediaInfo((com.nordavik.app.modules.gallery.model.MediaInfo) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
        synchronized(this) {
            // Bit 0x1 is the favorite flag. OR-ing it in keeps bits already pending, such as 0x4
            // from invalidateAll.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    public void setMediaInfo(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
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
        int favoriteInt0 = 0;
        Drawable favoriteBtnFavoriteAndroidDrawableDrawable1 = null;

        boolean favorite = this.favorite;

        // Mask 0x5 combines the favorite bit 0x1 and the invalidate-all bit 0x4. After
        // setFavorite(true) the flags are 0x1, 0x1 & 0x5 is nonzero, and the yellow favorite
        // drawable is chosen. On the first pass the flags are 0x4, and the false default picks the
        // border drawable.
        if ((dirtyFlags & 0x5L) != 0) {


                if ((dirtyFlags & 0x5L) != 0) {
                    if(favorite) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }

                if(favorite) {
                    favoriteInt0 = R.drawable.ic_favorite_yellow_24dp;
                }
                else {
                    favoriteInt0 = R.drawable.ic_favorite_border_black_24dp;
                }
                // The resource is resolved through AppCompatResources using the button's own
                // context, so that context's resources and theme apply.
                favoriteBtnFavoriteAndroidDrawableDrawable1 = AppCompatResources.getDrawable(this.btnFavorite.getContext(), favoriteInt0);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Uses the same mask as the block above. The image is therefore set only on passes
            // that computed a drawable, never from the null declared at the top.
            ImageViewBindingAdapter.setImageDrawable(this.btnFavorite, favoriteBtnFavoriteAndroidDrawableDrawable1);
        }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): favorite
        flag 2 (0x4L): null
    flag mapping end*/
}

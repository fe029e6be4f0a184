/*
 * Maps the views of a native ad card. Eleven slots are filled, ten children go to
 * NativeAdBindingBase and the CardView root stays here. No value is bound, so executeBindings only
 * clears the dirty flag that invalidateAll set in the constructor. As a result, hasPendingBindings
 * is true only until that first scheduled pass runs.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.taltevel.ads.formats.VMediaView;
import com.nordavik.app.R;
import com.nordavik.app.widgets.drawable.RoundedImageView;

public class NativeAdBinding2 extends NativeAdBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ad_container, 1);
        sViewsWithIds.put(R.id.btm_layout, 2);
        sViewsWithIds.put(R.id.ad_image_parent, 3);
        sViewsWithIds.put(R.id.ad_image, 4);
        sViewsWithIds.put(R.id.ad_media, 5);
        sViewsWithIds.put(R.id.ad_icon, 6);
        sViewsWithIds.put(R.id.ad_title, 7);
        sViewsWithIds.put(R.id.ad_body, 8);
        sViewsWithIds.put(R.id.ad_cta, 9);
        // All ten children come from these ids at indices 1 to 10. The root takes index 0, so the
        // array holds 11.
        sViewsWithIds.put(R.id.ad_sign, 10);
    }
    // views
    @NonNull
    private final CardView cardRoot;

    // status bit map
    private long mDirtyFlags = -1L;

    public NativeAdBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private NativeAdBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views go in the base's parameter order: ad_body 8, ad_container 1, ad_cta 9, ad_icon 6,
        // ad_image 4, ad_image_parent 3, ad_media 5, ad_sign 10, ad_title 7, btm_layout 2. The
        // icon and image must be RoundedImageView and the media a VMediaView in the layout, or the
        // casts fail.
        super(bindingComponent, root, 0,
                (TextView) bindings[8]
                , (FrameLayout) bindings[1]
                , (TextView) bindings[9]
                , (RoundedImageView) bindings[6]
                , (RoundedImageView) bindings[4]
                , (FrameLayout) bindings[3]
                , (VMediaView) bindings[5]
                , (ImageView) bindings[10]
                , (TextView) bindings[7]
                , (LinearLayout) bindings[2]
        );
        this.cardRoot = (CardView) bindings[0];
        // Clears the root's mapping tag now that it has been found.
        this.cardRoot.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with bit 0x1 and schedules the pass that clears it.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is applied to the views, so clearing the flag is the whole pass.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
}

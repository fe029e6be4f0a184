/*
 * Defines the views and bound values of a filter preview item. Four views are stored once as
 * public final fields. A filter entry, a banner config and a selected flag are protected fields
 * that subclasses fill through the three abstract setters, so callers change these values through
 * the setters rather than the fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.nordavik.app.modules.store.filters.BannerFragment;
import com.nordavik.app.widgets.SingleLayerImageView;
import app.wire.KeyValueEntry;

public abstract class FilterPreviewBindingBase extends ViewDataBinding {
    /**
     * These three fields start as null, null and false until the setters are called.
     */
    protected KeyValueEntry filter;
    protected BannerFragment.BannerConfig filterOption;
    protected boolean selected;
    @NonNull
    public final ImageView previewImage;
    @NonNull
    public final CoordinatorLayout filterRoot;
    @NonNull
    public final SingleLayerImageView singleLayerImage;
    @NonNull
    public final TextView filterName;

    protected FilterPreviewBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView previewImage
            , CoordinatorLayout filterRoot
            , SingleLayerImageView singleLayerImage
            , TextView filterName
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.previewImage = previewImage;
        this.filterRoot = filterRoot;
        this.singleLayerImage = singleLayerImage;
        this.filterName = filterName;
    }

    public abstract void setFilterOption(@Nullable BannerFragment.BannerConfig filterOption);

    public abstract void setFilter(@Nullable KeyValueEntry filter);

    public abstract void setSelected(boolean selected);
}

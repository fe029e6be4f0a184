/*
 * Holds three FrameLayouts: the root and two child containers, albumsLayout and photosLayout. Each
 * is passed in once and kept in a public final field, and no variables are bound.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class GalleryTabsBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.FrameLayout rootLayout;
    @NonNull
    public final android.widget.FrameLayout albumsLayout;
    @NonNull
    public final android.widget.FrameLayout photosLayout;

    protected GalleryTabsBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.FrameLayout rootLayout
        , android.widget.FrameLayout albumsLayout
        , android.widget.FrameLayout photosLayout) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.albumsLayout = albumsLayout;
        this.photosLayout = photosLayout;
    }

}

package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * The sticker panel: category tabs over a pager of sticker grids, and the VIP button beside the
 * tabs. videoMode and stickerEnabled are its variables.
 */
public abstract class StickerBinding extends ViewDataBinding {

    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final ViewPager viewPager;
    protected boolean videoMode;
    protected boolean stickerEnabled;

    protected StickerBinding(Object bindingComponent, View root, int localFieldCount
        , TabLayout tabLayout, ImageView closeButton, ViewPager viewPager) {
        super(bindingComponent, root, localFieldCount);
        this.tabLayout = tabLayout;
        this.closeButton = closeButton;
        this.viewPager = viewPager;
    }

    public abstract void setVideoMode(boolean videoMode);

    public abstract void setStickerEnabled(boolean stickerEnabled);
}

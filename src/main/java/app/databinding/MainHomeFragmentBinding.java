/*
 * Collects eight views of one layout for direct use: a ViewPager, two ImageButtons, a TextView, a
 * RecyclerView, a LinearLayout, a NestedScrollView and the root FrameLayout. The subclass resolves
 * each from the inflated layout and passes them to the constructor, which stores them in public
 * final fields. There are no bound variables, so outside code drives these views itself.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MainHomeFragmentBinding extends ViewDataBinding {

    @NonNull
    public final androidx.viewpager.widget.ViewPager bannerPager;
    @NonNull
    public final android.widget.ImageButton cameraButton;
    @NonNull
    public final android.widget.ImageButton settingsButton;
    @NonNull
    public final android.widget.LinearLayout contentLayout;
    @NonNull
    public final android.widget.FrameLayout rootLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final androidx.core.widget.NestedScrollView scrollView;
    @NonNull
    public final android.widget.TextView titleView;

    /**
     * This parameter order differs from the slot order in the subclass's id table, so each
     * argument must be matched by type and name, not by slot number.
     */
    protected MainHomeFragmentBinding(Object bindingComponent, View root, int localFieldCount
        , androidx.viewpager.widget.ViewPager bannerPager
        , android.widget.ImageButton cameraButton
        , android.widget.ImageButton settingsButton
        , android.widget.LinearLayout contentLayout
        , android.widget.FrameLayout rootLayout
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , androidx.core.widget.NestedScrollView scrollView
        , android.widget.TextView titleView) {
        super(bindingComponent, root, localFieldCount);
        this.bannerPager = bannerPager;
        this.cameraButton = cameraButton;
        this.settingsButton = settingsButton;
        this.contentLayout = contentLayout;
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
        this.scrollView = scrollView;
        this.titleView = titleView;
    }

}

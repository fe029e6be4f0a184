/*
 * Declares the main screen's views as public final fields, together with the expanded flag that
 * chooses which of the toolbar text and banner caption is shown. The constructor stores each view
 * exactly once. Subclasses change expanded through the abstract setExpanded, which is where they
 * mark the binding dirty and schedule a rebind. Only the toolbar field is declared nullable; every
 * other view field is non-null.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.nordavik.app.widgets.CircleIndicatorEx;
import com.nordavik.app.widgets.LoadingLayout;

public abstract class MainBindingBase extends ViewDataBinding {
    /**
     * Starts false, so until setExpanded is called a binding pass treats the screen as collapsed.
     */
    protected boolean expanded;
    @NonNull
    public final ViewPager bannerPager;
    @NonNull
    public final TextView toolbarText;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final LoadingLayout loadingLayout;
    @NonNull
    public final TabLayout tabLayout;
    /**
     * Filled from the parameter named toolbarMain, the one place where a field and its parameter
     * names differ.
     */
    @Nullable
    public final Toolbar toolbar;
    @NonNull
    public final LinearLayout fakeToolbar;
    @NonNull
    public final TextView toolbarTitle;
    @NonNull
    public final ViewPager fmtPages;
    @NonNull
    public final CircleIndicatorEx indicator;
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBarLayout;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView arrowIcon;
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final TextView bannerCaption;

    /**
     * Views must be passed in this parameter order, which is not the field declaration order. Each
     * view is stored into the field of the same name, except toolbarMain, which fills toolbar.
     */
    protected MainBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , AppBarLayout appBarLayout
            , CollapsingToolbarLayout collapsingToolbar
            , ViewPager bannerPager
            , TextView toolbarText
            , CoordinatorLayout coordinatorLayout
            , LinearLayout fakeToolbar
            , ViewPager fmtPages
            , CircleIndicatorEx indicator
            , AppCompatImageView arrowIcon
            , LoadingLayout loadingLayout
            , TabLayout tabLayout
            , Toolbar toolbarMain
            , TextView toolbarTitle
            , TextView bannerCaption
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarLayout = appBarLayout;
        this.collapsingToolbar = collapsingToolbar;
        this.bannerPager = bannerPager;
        this.toolbarText = toolbarText;
        this.coordinatorLayout = coordinatorLayout;
        this.fakeToolbar = fakeToolbar;
        this.fmtPages = fmtPages;
        this.indicator = indicator;
        this.arrowIcon = arrowIcon;
        this.loadingLayout = loadingLayout;
        this.tabLayout = tabLayout;
        this.toolbar = toolbarMain;
        this.toolbarTitle = toolbarTitle;
        this.bannerCaption = bannerCaption;
    }

    /**
     * MainBinding implements this by storing the value, setting dirty bit 0x1 and requesting a
     * rebind, so the new value reaches the views on the next pass.
     */
    public abstract void setExpanded(boolean expanded);
}

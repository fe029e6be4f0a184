/*
 * Binds the main screen by mapping fourteen view slots into MainBindingBase and tracking two dirty
 * bits in mDirtyFlags. Bit 0x1 marks a change of the expanded flag and is set by setExpanded,
 * while bit 0x2 marks a full refresh and is set by invalidateAll. executeBindings takes and clears
 * the flags under the instance lock. On 0x2 it sizes the banner pager and pads the coordinator
 * layout below the status bar; on either bit it sets the toolbar text and banner caption
 * visibility from expanded.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import app.binding.ImageLoader;
import androidx.databinding.adapters.ViewBindingAdapter;
import com.nordavik.app.R;
import com.nordavik.app.utility.SizeProvider;
import com.nordavik.app.utility.UIHelper;
import com.nordavik.app.widgets.CircleIndicatorEx;
import com.nordavik.app.widgets.LoadingLayout;

public class MainBinding extends MainBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar_layout, 5);
        sViewsWithIds.put(R.id.banner_content_layout, 6);
        sViewsWithIds.put(R.id.indicator, 7);
        sViewsWithIds.put(R.id.toolbar, 8);
        sViewsWithIds.put(R.id.fake_toolbar, 9);
        sViewsWithIds.put(R.id.iv_arrow, 10);
        sViewsWithIds.put(R.id.toolbar_title, 11);
        sViewsWithIds.put(R.id.tab_layout, 12);
        // Indices 5 to 13 come from these ids. Indices 0 to 4 are found by tag, and the
        // constructor clears each of those five tags.
        sViewsWithIds.put(R.id.fmt_pages, 13);
    }

    // status bit map
    private long mDirtyFlags = -1L;

    public MainBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private MainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the base's parameter order, not index order. For example, index 0,
        // the LoadingLayout root, is the tenth view argument.
        super(bindingComponent, root, 0,
                (AppBarLayout) bindings[5]
                , (CollapsingToolbarLayout) bindings[6]
                , (ViewPager) bindings[2]
                , (TextView) bindings[3]
                , (CoordinatorLayout) bindings[1]
                , (LinearLayout) bindings[9]
                , (ViewPager) bindings[13]
                , (CircleIndicatorEx) bindings[7]
                , (AppCompatImageView) bindings[10]
                , (LoadingLayout) bindings[0]
                , (TabLayout) bindings[12]
                , (Toolbar) bindings[8]
                , (TextView) bindings[11]
                , (TextView) bindings[4]
        );
        this.bannerPager.setTag(null);
        this.toolbarText.setTag(null);
        this.coordinatorLayout.setTag(null);
        this.loadingLayout.setTag(null);
        this.bannerCaption.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (40 == variableId) {
            // Unboxing throws NullPointerException if null is passed for id 40.
            setExpanded((Boolean) variable);
        } else {
            // Any other id leaves variableSet false, so the caller knows the variable was not
            // taken.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        synchronized (this) {
            // Sets only the visibility bit, so the next pass leaves the banner height and padding
            // untouched.
            mDirtyFlags |= 0x1L;
        }
        // Listeners of property 40 are notified before the rebind is scheduled.
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the field once into a local so both visibilities come from the same value even if
        // setExpanded runs during the pass.
        boolean expanded = this.expanded;
        int toolbarTextVisibility = 0;
        int bannerCaptionVisibility = 0;
        // the toolbar text shows while expanded, the banner caption while collapsed
        if ((dirtyFlags & 0x3L) != 0) {
            if ((dirtyFlags & 0x3L) != 0) {
                if (expanded) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            boolean collapsed = !expanded;
            toolbarTextVisibility = expanded ? View.VISIBLE : View.GONE;
            if ((dirtyFlags & 0x3L) != 0) {
                if (collapsed) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            bannerCaptionVisibility = collapsed ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // The pager's height becomes half the screen width, so a 1080-pixel-wide screen gives
            // 540.
            ImageLoader.setHeight(this.bannerPager, SizeProvider.getScreenHalfWidth());
            ViewBindingAdapter.setPaddingTop(this.coordinatorLayout, UIHelper.getInsetStatusBarHeight(getRoot().getContext()));
        }
        // After invalidateAll alone the flags are 0x2, which still matches 0x3, so with expanded
        // false the toolbar text is GONE and the caption VISIBLE. A later setExpanded(true) leaves
        // 0x1, which flips both without touching height or padding.
        if ((dirtyFlags & 0x3L) != 0) {
            this.toolbarText.setVisibility(toolbarTextVisibility);
            this.bannerCaption.setVisibility(bannerCaptionVisibility);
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only 0x2. The visibility block still runs on this bit because it tests 0x3.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
}

/*
 * Filter store screen with a banner pager at the top and a tabbed pager of filter lists below,
 * both filled from the filter ItemList in StickerManager's LiveData. loadFilters observes that
 * data: a null list shows three placeholder tabs, otherwise showFilters builds both adapters on
 * the first data and only swaps their contents later. A banner click moves to the last tab and
 * hands the filter value to that tab's fragment, parking it in pendingFilterId until the tab
 * becomes primary. Scrolling the app bar crossfades the back arrow, caption and title between
 * white and black. A VIP change broadcast re-renders the header and banner pages.
 */
package com.nordavik.app.modules.store.filters;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.nordavik.app.R;
import com.nordavik.app.modules.bi.VipActivity;
import com.nordavik.app.utility.ViewAnimator;

import app.ads2.AdDisplayHelper;
import app.analytics.EventTracker;
import app.databinding.MainBindingBase;
import app.display.CameraDisplay;
import app.gesture.BaseActivity;
import app.gesture.LoadingCallback;
import app.gesture.ResourceMapper;
import app.material.StickerManager;
import app.starter.VipManager;
import app.ui.capture.SelectionState;
import app.wire.ExtraItem;
import app.wire.ItemList;
import app.wire.KeyValueEntry;
import ads.resource.Resource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FiltersStoreActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener,
        View.OnClickListener, ViewPager.OnPageChangeListener , BannerFragment.BannerClickListener {

    private MainBindingBase binding;

    /**
     * True only when launched through start(); handed to every tab fragment created by
     * FilterTabAdapter.
     */
    private boolean forResult;
    /**
     * Length in pixels of the app bar scroll over which onOffsetChanged runs the colour fade.
     */
    private int scrollRange;

    private int darkColor;

    /**
     * Crossfade between a white (index 0) and a black (index 1) selector, driven by the scroll
     * progress in onOffsetChanged.
     */
    private CrossfadeDrawable toolbarBackground;
    private CrossfadeDrawable titleBackground;

    /**
     * Registered at the end of onCreate, after binding exists, and unregistered in onDestroy.
     */
    private BroadcastReceiver userChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (binding != null) {
                binding.setExpanded(VipManager.getInstance().isNotVip());
            }
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
                // The indicator is rebuilt because the banner page count switches between 3 and
                // the filter count when VIP status changes.
                binding.indicator.setup(listAdapter.getCount(),
                        binding.bannerPager.getCurrentItem());
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            String from = intent.getStringExtra("click_from");
            // The store entry is logged only when a non-empty click_from extra was passed.
            if (!TextUtils.isEmpty(from)) {
                EventTracker.logEnterStore(from);
            }
        }
        binding = DataBindingUtil.setContentView(this, R.layout.filters_store);
        forResult = getIntent().getBooleanExtra("EXTRA_FOR_RESULT", false);

        scrollRange = CameraDisplay.getScrollRange();

        darkColor = getResources().getColor(R.color.dark_black);

        // The collapsible header is expanded only for users who are not VIP.
        binding.setExpanded(VipManager.getInstance().isNotVip());

        binding.arrowIcon.setOnClickListener(this);
        binding.bannerCaption.setOnClickListener(this);
        binding.toolbarText.setOnClickListener(this);

        binding.appBarLayout.addOnOffsetChangedListener(this);

        binding.fakeToolbar.setOnClickListener(this);

        Drawable arrowWhite = getResources().getDrawable(R.drawable.white_arrow_bg_selector);
        Drawable arrowBlack = getResources().getDrawable(R.drawable.black_arrow_bg_selector);
        toolbarBackground = new CrossfadeDrawable(new Drawable[]{arrowWhite, arrowBlack});

        binding.arrowIcon.setBackground(toolbarBackground);

        Drawable bannerWhite = getResources().getDrawable(R.drawable.menu_white_text_bg_selector);
        Drawable bannerBlack = getResources().getDrawable(R.drawable.menu_black_text_bg_selector);
        titleBackground = new CrossfadeDrawable(new Drawable[]{bannerWhite, bannerBlack});

        binding.bannerCaption.setBackground(titleBackground);


        // Called after all views and listeners are set up, because the first emission can render
        // into them.
        loadFilters();

        AdDisplayHelper.preloadAd(getApplicationContext(), 2);

        VipManager.getInstance().registerReceiver(userChangeReceiver);
    }

    public boolean isSwipeEnabled() {
        return true;
    }

    @Override
    protected void onDestroy() {
        VipManager.getInstance().unregisterReceiver(userChangeReceiver);
        super.onDestroy();
    }

    /**
     * Filter value waiting for the last tab's fragment to become primary; setPrimaryItem delivers
     * it once and clears it.
     */
    private String pendingFilterId;

    /**
     * Fragment of the tab currently shown, kept up to date by FilterTabAdapter.setPrimaryItem.
     */
    private StoreFilterFragment currentFragment;

    private void loadFilters() {
        // Narrows the sticker selection state down to its filter list before observing.
        LiveData<Resource<ItemList>> filters = Transformations.map(StickerManager.getInstance(),
                new ResourceMapper<SelectionState, ItemList>() {
                    @Override
                    public ItemList transform(SelectionState value) {
                        return value.getFilter();
                    }
                });
        filters.observe(this, new Observer<Resource<ItemList>>() {
            @Override
            public void onChanged(Resource<ItemList> itemListResource) {
                Resource.dispatch(itemListResource, new LoadingCallback<ItemList>(null) {
                    @Override
                    public void onEmpty() {
                        showDefaultFilters();
                    }

                    @Override
                    public boolean isEmpty(ItemList data) {
                        return data == null;
                    }

                    @Override
                    public void onNonEmpty(ItemList data) {
                        showFilters(data);
                    }
                });
            }
        });
    }

    private void showFilters(ItemList categories) {
        final KeyValueEntry[] filters = categories.items;
        // Adapters are created only on the first emission; later emissions refill them in place,
        // so the pagers keep their listeners and current position.
        if (binding.bannerPager.getAdapter() == null) {
            listAdapter = new FilterListAdapter(getSupportFragmentManager(), filters);
            binding.bannerPager.setAdapter(listAdapter);
            binding.indicator.setup(listAdapter.getCount(),
                    binding.bannerPager.getCurrentItem());
            binding.bannerPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    binding.indicator.setCurrentPosition(position);
                }
            });
        } else {
            listAdapter.updateFilters(filters);
            binding.indicator.setup(listAdapter.getCount(),
                    binding.bannerPager.getCurrentItem());
        }
        if (binding.fmtPages.getAdapter() == null) {
            tabAdapter = new FilterTabAdapter(getSupportFragmentManager(), categories.extras);
            // Keeps up to two pages on each side alive, so with three tabs every tab fragment
            // stays in memory.
            binding.fmtPages.setOffscreenPageLimit(2);
            // The activity's own page-change callbacks are empty.
            binding.fmtPages.addOnPageChangeListener(this);
            binding.fmtPages.setAdapter(tabAdapter);
            binding.tabLayout.setupWithViewPager(binding.fmtPages);
        } else {
            tabAdapter.updateTitles(categories.extras);
        }
    }

    // Placeholder tabs shown when no filter data is available
    private void showDefaultFilters() {
        ItemList list = new ItemList();
        list.items = new KeyValueEntry[0];
        // Three empty extras produce three tabs titled from tabTitleIds; with no items a VIP user
        // sees no banners, while a non-VIP user still gets three fixed banner pages.
        list.extras = new ExtraItem[3];
        list.extras[0] = new ExtraItem();
        list.extras[1] = new ExtraItem();
        list.extras[2] = new ExtraItem();
        showFilters(list);
    }

    /**
     * Sets EXTRA_FOR_RESULT so tab fragments run in result mode, and SINGLE_TOP so a store already
     * on top is reused rather than stacked.
     */
    public static void start(Activity context, int requestCode, String from) {
        Intent intent = new Intent(context, FiltersStoreActivity.class);
        intent.putExtra("EXTRA_FOR_RESULT", true);
        intent.putExtra("click_from", from);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private class FilterTabAdapter extends FragmentStatePagerAdapter {


        /**
         * Fixed titles for the first three tabs; any later tab is titled with its ExtraItem name.
         */
        private int[] tabTitleIds = new int[]{R.string.filters_tab_new,
                R.string.filters_tab_hot, R.string.filters_tab_all};
        private List<ExtraItem> tabFilters;

        public FilterTabAdapter(FragmentManager fm, ExtraItem[] filters) {
            super(fm);
            // Copied into an ArrayList because the fixed-size list from Arrays.asList cannot be
            // cleared and refilled by updateTitles.
            tabFilters = new ArrayList<>(Arrays.asList(filters));
        }

        @Override
        public Fragment getItem(int position) {
            return StoreFilterFragment.newInstance(tabFilters.get(position), forResult);
        }

        public void updateTitles(ExtraItem[] filters) {
            tabFilters.clear();
            tabFilters.addAll(Arrays.asList(filters));
            notifyDataSetChanged();
        }

        // The placeholder tabs shown before the server's answer are rebuilt with its categories
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount() {
            return tabFilters.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            ExtraItem filter = tabFilters.get(position);
            // For example, position 1 shows the filters_tab_hot string, while position 3 falls
            // through to filter.name.
            if (position < tabTitleIds.length) {
                return getString(tabTitleIds[position]);
            }
            return filter.name;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            if (object != null) {
                currentFragment = (StoreFilterFragment) object;
                RecyclerView recyclerView = currentFragment.getRecyclerView();
                if (recyclerView != null) {
                    // Ties the app bar's collapse to the list of the tab now on screen.
                    attachScrollHelper(recyclerView, binding.appBarLayout);
                } else {
                    // The list is not created yet, attach once the fragment view exists
                    final StoreFilterFragment fragment = currentFragment;
                    fragment.setViewCreatedListener(new StoreFilterFragment.ViewCreatedListener() {
                        @Override
                        public void onViewCreated(View view) {
                            // Cleared first so the attach runs only once for this fragment.
                            fragment.setViewCreatedListener(null);
                            attachScrollHelper(fragment.getRecyclerView(), binding.appBarLayout);
                        }
                    });
                }
                // After onBannerClicked switches tabs, the newly primary last tab receives the
                // stored filter value here.
                if (pendingFilterId != null) {
                    currentFragment.onMaterialClicked(pendingFilterId);
                    pendingFilterId = null;
                }
            }
        }

    }

    private FilterTabAdapter tabAdapter;

    @Override
    public void onBannerClicked(KeyValueEntry filter) {
        // Banner clicks before the tab pager has an adapter are ignored.
        if (binding.fmtPages.getAdapter() != null) {
            // With three tabs while on tab 0, the value is stored and the pager scrolls to tab 2;
            // already on tab 2, the fragment gets it directly.
            if (binding.fmtPages.getCurrentItem() != tabAdapter.getCount() - 1) {
                pendingFilterId = filter.value;
                binding.fmtPages.setCurrentItem(tabAdapter.getCount() - 1, true);
            } else {
                if (currentFragment != null) {
                    currentFragment.onMaterialClicked(filter.value);
                }
            }
        }
    }


    private class FilterListAdapter extends FragmentStatePagerAdapter {

        public FilterListAdapter(FragmentManager fm, KeyValueEntry[] filters) {
            super(fm);
            this.filters = new ArrayList<>(Arrays.asList(filters));
        }

        @Override
        public Fragment getItem(int position) {
            // VIP users get one banner per filter entry; other users get fixed pages numbered 1 to
            // 3 with no filter attached.
            if (VipManager.getInstance().isVipUser()) {
                return BannerFragment.newInstance(filters.get(position), 0);
            }
            return BannerFragment.newInstance(null, position + 1);
        }

        // Forces all pages to be recreated on notifyDataSetChanged
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        private List<KeyValueEntry> filters;

        public void updateFilters(KeyValueEntry[] filters) {
            this.filters.clear();
            this.filters.addAll(Arrays.asList(filters));
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // For non-VIP users the count is always 3 whatever the list holds, matching the
            // numbered pages from getItem.
            return VipManager.getInstance().isVipUser() ? filters.size() : 3;
        }

    }

    private FilterListAdapter listAdapter;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int offsetRange = appBarLayout.getTotalScrollRange();
        // Example: total scroll range 600 and scrollRange 100 give ratio (|offset| - 400) / 100,
        // so the fade runs from 0 at offset 400 to 1 at offset 500 and stays at 1 up to full
        // collapse.
        float scrollRatio = 1.0f * (Math.abs(verticalOffset) - (offsetRange - scrollRange * 2)) / scrollRange;
        float opacity = Math.min(1f, Math.max(0, scrollRatio));

        int startColor = Color.WHITE;
        int endColor = Color.BLACK;
        // The arrow and caption go from white to black as opacity rises.
        int currentColor = (Integer) ViewAnimator.argbEvaluator.evaluate(opacity, startColor, endColor);

        // A colour int of 0 is fully transparent, so the title fades in from invisible to
        // darkColor.
        int startTitleColor = 0;
        int endTitleColor = darkColor;
        int titleColor = (Integer) ViewAnimator.argbEvaluator.evaluate(opacity, startTitleColor, endTitleColor);

        binding.arrowIcon.setColorFilter(currentColor);
        binding.bannerCaption.setTextColor(currentColor);
        binding.toolbarTitle.setTextColor(titleColor);

        // The same opacity selects the mix between the white and black background selectors.
        toolbarBackground.setProgress(opacity);
        titleBackground.setProgress(opacity);

        // Asks both views to redraw so the changed background progress shows.
        binding.arrowIcon.postInvalidate();
        binding.bannerCaption.postInvalidate();
    }


    @Override
    public void onClick(View v) {
        if (v == binding.arrowIcon) {
            // The arrow leaves the store through the default back handling.
            super.onBackPressed();
        } else if (v == binding.bannerCaption || v == binding.toolbarText) {
            // The caption and the toolbar text both open the VIP screen, but only the toolbar text
            // also logs the VIP click event.
            VipActivity.start(this, "sourceFilterStore");
            if (v == binding.toolbarText) {
                EventTracker.logBecomeVipClick("store_filter");
            }
        }
    }

}

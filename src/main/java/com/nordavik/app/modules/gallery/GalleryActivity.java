package com.nordavik.app.modules.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.SharedElementCallback;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nordavik.app.R;

import java.util.List;
import java.util.Map;

import app.databinding.ViewPagerTabsBinding;
import app.gallery.AlbumsFragment;
import app.gallery.FavoritesFragment;
import app.gesture.ActivityResultHost;
import app.gesture.BackPressable;
import app.gesture.BaseActivity;
import app.gesture.MessageListener;

/**
 * The gallery: an albums tab (album grid, then an album's photos) and a favorites tab. The
 * toolbar shows the title of what the current tab shows. Back first closes an open album. A
 * viewer's result and its return transition go to the current tab.
 */
public class GalleryActivity extends BaseActivity implements MessageListener {
    private ViewPagerTabsBinding binding;
    private final Fragment[] pages = new Fragment[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.gallery);
        setSupportActionBar(binding.toolbar);
        setTitleWithBack(getString(R.string.gallery_tab_albums));

        final String[] titles = {getString(R.string.gallery_tab_albums), getString(R.string.gallery_tab_favorites)};
        binding.viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? AlbumsFragment.newInstance(titles[0]) : FavoritesFragment.newInstance();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                pages[position] = fragment;
                return fragment;
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Fragment page = pages[position];
                String title = page instanceof AlbumsFragment ? ((AlbumsFragment) page).getTitle() : null;
                showMessage(title != null ? title : titles[position]);
            }
        });

        // Returning from the viewer, the current tab picks the thumbnail the viewer ends on.
        setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                Fragment page = currentPage();
                if (page instanceof ActivityResultHost) {
                    SharedElementCallback callback = ((ActivityResultHost) page).getResultLauncher();
                    if (callback != null) {
                        callback.onMapSharedElements(names, sharedElements);
                    }
                }
            }
        });
    }

    private Fragment currentPage() {
        return pages[binding.viewPager.getCurrentItem()];
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        Fragment page = currentPage();
        if (data != null && page instanceof ActivityResultHost) {
            ((ActivityResultHost) page).handleActivityResult(resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        Fragment page = currentPage();
        if (page instanceof BackPressable && ((BackPressable) page).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void showMessage(CharSequence message) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(message);
        }
    }
}

package com.nordavik.app.modules.gallery;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.SharedElementCallback;
import androidx.core.util.Pair;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nordavik.app.R;
import com.nordavik.app.modules.gallery.model.MediaInfo;
import com.nordavik.app.modules.preview.CameraPreviewActivity;
import com.nordavik.app.modules.share.ShareHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.databinding.GalleryBinding;
import app.gallery.PhotoViewerFragment;
import app.gesture.BaseActivity;
import app.ui.capture.PhotoArgs;

/**
 * Pages through a list of media full screen, entered with a shared-element transition from the
 * tapped thumbnail. A tap on a photo shows or hides the bars. The result carries the path the
 * viewer started on (EXTRA_START_PATH) and the one it shows (EXTRA_CURRENT_PATH), so the list
 * can scroll there and return the transition to that thumbnail.
 */
public class PhotosWatcherActivity extends BaseActivity {
    public static final String EXTRA_MEDIA_LIST = "EXTRA_MEDIA_LIST";
    public static final String EXTRA_START_INDEX = "EXTRA_START_INDEX";
    public static final String EXTRA_START_PATH = "EXTRA_START_PATH";
    public static final String EXTRA_CURRENT_PATH = "EXTRA_CURRENT_PATH";

    private GalleryBinding binding;
    private ArrayList<MediaInfo> mediaList;
    private String startPath;
    private final SparseArray<PhotoViewerFragment> pages = new SparseArray<>();
    private boolean barsVisible = true;

    public static void start(Activity activity, ArrayList<MediaInfo> mediaList, Pair<View, String> sharedElement, int index) {
        Intent intent = new Intent(activity, PhotosWatcherActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_MEDIA_LIST, mediaList);
        intent.putExtra(EXTRA_START_INDEX, index);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedElement);
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first page starts the transition once its thumbnail is about to draw.
        supportPostponeEnterTransition();
        binding = DataBindingUtil.setContentView(this, R.layout.photos_watcher);
        setSupportActionBar(binding.toolbar);
        setTitleWithBack("");

        mediaList = getIntent().getParcelableArrayListExtra(EXTRA_MEDIA_LIST);
        if (mediaList == null) {
            mediaList = new ArrayList<>();
        }
        final int startIndex = getIntent().getIntExtra(EXTRA_START_INDEX, 0);
        if (startIndex >= 0 && startIndex < mediaList.size()) {
            startPath = mediaList.get(startIndex).getFilePath();
        }

        binding.pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return PhotoViewerFragment.newInstance(mediaList.get(position), position, startIndex);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) super.instantiateItem(container, position);
                pages.put(position, fragment);
                return fragment;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                pages.remove(position);
                super.destroyItem(container, position, object);
            }

            @Override
            public int getCount() {
                return mediaList.size();
            }

            @Override
            public int getItemPosition(Object object) {
                // Pages are rebuilt after a delete, since the positions after it move.
                return PagerAdapter.POSITION_NONE;
            }
        });
        binding.pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onCurrentChanged();
            }
        });
        binding.pager.setCurrentItem(startIndex, false);
        binding.btnFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavorite();
            }
        });
        binding.btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareHelper.showImageShareDialog(PhotosWatcherActivity.this, currentMedia().getFilePath());
            }
        });
        binding.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // opens the preview with the file, as the camera opens a shot
                PhotoArgs args = new PhotoArgs();
                args.clickFrom = "from_gallery";
                args.imagePath = currentMedia().getFilePath();
                CameraPreviewActivity.start(PhotosWatcherActivity.this, args.toBundle());
            }
        });
        onCurrentChanged();

        setEnterSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                // Leaving on another page: that page's photo flies back to its own thumbnail.
                PhotoViewerFragment page = pages.get(binding.pager.getCurrentItem());
                if (page != null && page.getView() != null) {
                    String path = page.getImageInfo().getFilePath();
                    names.clear();
                    names.add(path);
                    sharedElements.clear();
                    sharedElements.put(path, page.getSharedView());
                }
            }
        });
    }

    private MediaInfo currentMedia() {
        int position = binding.pager.getCurrentItem();
        return position >= 0 && position < mediaList.size() ? mediaList.get(position) : null;
    }

    /**
     * Shows the current item's favorite state and keeps the result pointing at it.
     */
    private void onCurrentChanged() {
        MediaInfo media = currentMedia();
        if (media == null) {
            return;
        }
        binding.setFavorite(GalleryManager.getInstance().isFavorite(media.getFilePath()));
        binding.executePendingBindings();
        Intent data = new Intent();
        data.putExtra(EXTRA_START_PATH, startPath);
        data.putExtra(EXTRA_CURRENT_PATH, media.getFilePath());
        setResult(RESULT_OK, data);
    }

    private void toggleFavorite() {
        MediaInfo media = currentMedia();
        if (media == null) {
            return;
        }
        String path = media.getFilePath();
        if (GalleryManager.getInstance().isFavorite(path)) {
            GalleryManager.getInstance().removeFavorites(Collections.singleton(path));
        } else {
            GalleryManager.getInstance().addFavorites(Collections.singleton(path));
        }
        onCurrentChanged();
    }

    /**
     * Shows or hides the toolbar and the bottom bar.
     */
    public void toggleSystemBar2() {
        barsVisible = !barsVisible;
        int visibility = barsVisible ? View.VISIBLE : View.GONE;
        binding.toolbar.setVisibility(visibility);
        binding.btmLayout.setVisibility(visibility);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_delete) {
            confirmDelete();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Deletes the current item once confirmed; the viewer closes when nothing is left.
     */
    private void confirmDelete() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.photos_confirm_delete_message)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int position = binding.pager.getCurrentItem();
                        PhotoViewerFragment page = pages.get(position);
                        if (page == null || !page.deleteCurrent()) {
                            return;
                        }
                        mediaList.remove(position);
                        if (mediaList.isEmpty()) {
                            finish();
                            return;
                        }
                        binding.pager.getAdapter().notifyDataSetChanged();
                        onCurrentChanged();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}

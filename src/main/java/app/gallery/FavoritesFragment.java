/*
 * Shows media from FilteredMediaRepository in the photo grid that BasePhotosFragment provides.
 * initViews subscribes to that repository and passes each non-empty list to setMediaList,
 * getMenuResId supplies this screen's multi-select menu, and onActivityCreated swaps the base
 * spacing for four-column spacing.
 */
package app.gallery;

import android.os.Bundle;

import ads.resource.Resource;
import app.decoration.SpacingDecoration;
import app.display.CameraDisplay;
import app.gallery.data.FilteredMediaRepository;
import app.gesture.LoadingCallback;

import androidx.lifecycle.Observer;

import com.nordavik.app.R;
import com.nordavik.app.modules.gallery.model.MediaInfo;

import java.util.List;

public class FavoritesFragment extends BasePhotosFragment {

    public static FavoritesFragment newInstance() {
        Bundle args = new Bundle();
        FavoritesFragment fragment = new FavoritesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getMenuResId() {
        return R.menu.favorites_multi_select_menu;
    }


    @Override
    public void initViews() {
        FilteredMediaRepository.getInstance().observe(this, new Observer<Resource<List<MediaInfo>>>() {
            @Override
            public void onChanged(Resource<List<MediaInfo>> listResource) {
                // LoadingCallback shows the empty state for null or zero-length lists; only
                // non-empty lists reach setMediaList.
                Resource.dispatch(listResource, new LoadingCallback<List<MediaInfo>>(binding.loadingLayout) {
                    @Override
                    public boolean isEmpty(List<MediaInfo> data) {
                        return data == null || data.size() == 0;
                    }

                    @Override
                    public void onNonEmpty(List<MediaInfo> data) {
                        setMediaList(data);
                    }
                });
            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Uses the photos grid spacing dimension rather than the album grid one.
        int dimenPixels = CameraDisplay.getDimensionPixelSize(getContext(), R.dimen.photos_grid_item_space);
        SpacingDecoration spacingDecoration = new SpacingDecoration(4, dimenPixels, false);

        // Replace the base class's default grid spacing with a four-column one
        binding.photosList.removeItemDecoration(this.spacingDecoration);
        binding.photosList.addItemDecoration(spacingDecoration);
    }

}

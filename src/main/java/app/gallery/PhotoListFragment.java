package app.gallery;

import android.graphics.Rect;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.nordavik.app.R;
import com.nordavik.app.modules.gallery.model.DateSection;
import com.nordavik.app.modules.gallery.model.MediaInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import ads.resource.Resource;
import app.gallery.data.FolderMediaRepository;
import app.gesture.LoadingCallback;

/**
 * The photos of one album, newest first, under a header for each day. The album is its folder
 * path, passed as the bucket id.
 */
public class PhotoListFragment extends BasePhotosFragment {

    public static PhotoListFragment newInstance(Rect sourceBounds, String bucketId) {
        Bundle args = new Bundle();
        args.putParcelable("EXTRA_SOURCE_BOUNDS", sourceBounds);
        args.putString("EXTRA_BUCKET_ID", bucketId);
        PhotoListFragment fragment = new PhotoListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The album's folder name.
     */
    public String getTitle() {
        return new File(getArguments().getString("EXTRA_BUCKET_ID")).getName();
    }

    @Override
    public int getMenuResId() {
        return R.menu.photos_multi_select_menu;
    }

    @Override
    public void initViews() {
        String[] folders = {getArguments().getString("EXTRA_BUCKET_ID")};
        FolderMediaRepository.getInstance().getMediaByFolders(folders).observe(this, new Observer<Resource<List<MediaInfo>>>() {
            @Override
            public void onChanged(Resource<List<MediaInfo>> listResource) {
                Resource.dispatch(listResource, new LoadingCallback<List<MediaInfo>>(binding.loadingLayout) {
                    @Override
                    public boolean isEmpty(List<MediaInfo> data) {
                        return data == null || data.size() == 0;
                    }

                    @Override
                    public void onNonEmpty(List<MediaInfo> data) {
                        setMediaList(withDateSections(data));
                    }
                });
            }
        });
    }

    /**
     * Puts a DateSection before the first item of each day. The list is newest first, so a new
     * day starts whenever the day changes.
     */
    private static List<Object> withDateSections(List<MediaInfo> mediaList) {
        List<Object> items = new ArrayList<>(mediaList.size() + 8);
        Calendar day = Calendar.getInstance();
        int lastYear = -1;
        int lastDay = -1;
        for (MediaInfo media : mediaList) {
            day.setTimeInMillis(media.getDateMs());
            if (day.get(Calendar.YEAR) != lastYear || day.get(Calendar.DAY_OF_YEAR) != lastDay) {
                lastYear = day.get(Calendar.YEAR);
                lastDay = day.get(Calendar.DAY_OF_YEAR);
                items.add(new DateSection(media.getDateMs()));
            }
            items.add(media);
        }
        return items;
    }
}

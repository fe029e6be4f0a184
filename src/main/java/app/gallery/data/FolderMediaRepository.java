/*
 * Holds the shared, unfiltered list of image media as a versioned LiveData and offers per-folder
 * views of it. loadAsync runs the MediaLoader image query and publishes success, or an error
 * resource with the default data, through setIfFresh. The media-change listener instead pushes the
 * list it receives straight into setValue, with no version attached. getMediaByFolders derives a
 * mapped LiveData from the singleton that keeps only items whose parent directory matches one of
 * the given folder paths.
 */
package app.gallery.data;

import android.content.Context;
import android.text.TextUtils;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.nordavik.app.CameraApp;
import com.nordavik.app.modules.gallery.model.MediaInfo;

import java.util.ArrayList;
import java.util.List;

import ads.resource.Resource;
import app.gallery.MediaLoader;
import app.gesture.VersionedLiveData;
import app.rx.IgnoreErrorConsumer;
import app.rx.RxSubscribeUtil;
import io.reactivex.functions.Consumer;

public class FolderMediaRepository extends VersionedLiveData<List<MediaInfo>> {

    private static FolderMediaRepository instance;
    private Context context;

    private FolderMediaRepository(Context context) {
        this.context = context;
        MediaLoader.getInstance().addListener(mediaListener);
    }

    public static FolderMediaRepository getInstance() {
        // Created on first call, using the application object from CameraApp as context.
        if (instance == null) instance = new FolderMediaRepository(CameraApp.getInstance());
        return instance;
    }

    @Override
    public void loadAsync(final int version) {
        RxSubscribeUtil.subscribeWithErrorHandler(MediaLoader.getInstance().queryImages2(), new Consumer<List<MediaInfo>>() {
            @Override
            public void accept(List<MediaInfo> mediaList) {
                new StringBuilder().append("setValue--->size:")
                        .append(mediaList != null ? Integer.valueOf(mediaList.size()) : null);
                setIfFresh(Resource.success(mediaList), version);
            }
        }, new IgnoreErrorConsumer() {
            @Override
            public void accept(Throwable throwable) {
                setIfFresh(Resource.error(throwable.getMessage(), getDefaultData()), version);
            }
        });
    }

    private MediaLoader.MediaChangeListener mediaListener = new MediaLoader.MediaChangeListener() {
        @Override
        public void onMediaChanged(List<MediaInfo> mediaInfos) {
            // Unlike loadAsync, no version is passed here, so this list directly replaces the
            // current value. LiveData.setValue must run on the main thread, so this depends on the
            // thread the listener is called on.
            setValue(Resource.success(mediaInfos));
        }
    };

    public LiveData<Resource<List<MediaInfo>>> getMediaByFolders(final String[] folders) {
        // Each call builds a new mapped LiveData over the singleton. The function runs on every
        // emission while the result has an active observer, as Transformations.map does.
        return Transformations.map(getInstance(), new Function<Resource<List<MediaInfo>>, Resource<List<MediaInfo>>>() {
            @Override
            public Resource<List<MediaInfo>> apply(Resource<List<MediaInfo>> resource) {
                // Only SUCCESS resources are filtered; resources with any other status pass
                // through unchanged.
                if (resource.status == Resource.ResourceStatus.SUCCESS) {
                    List<MediaInfo> filterMedia = new ArrayList<>();
                    for (MediaInfo mediaInfo : resource.data) {
                        // Compares the parent directory string exactly. For folders
                        // {"/sdcard/DCIM/Camera"}, "/sdcard/DCIM/Camera/a.jpg" is kept but
                        // "/sdcard/DCIM/Camera/sub/b.jpg" is not, and a folder string with a
                        // trailing slash matches nothing.
                        if (containsFolder(mediaInfo.getFile().getParent(), folders)) {
                            filterMedia.add(mediaInfo);
                        }
                    }

                    resource = Resource.success(filterMedia);
                }
                return resource;
            }

            private boolean containsFolder(String dir, String... folders) {
                // A null or empty folder array keeps every item; TextUtils.equals below treats two
                // nulls as equal.
                if (folders == null || folders.length == 0) return true;
                for (String folder : folders) {
                    if (TextUtils.equals(folder, dir))
                        return true;
                }
                return false;
            }
        });
    }

}

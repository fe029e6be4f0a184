/*
 * Publishes the shared list of media items, narrowed to those that GalleryManager reports as
 * visible. loadAsync maps the MediaLoader image query through a filter that keeps items whose file
 * path passes isVisible. It then hands the result, or an error resource, to setIfFresh with the
 * load's version. The constructor registers two listeners that call refresh(): one fires on any
 * MediaLoader change, the other when GalleryManager reports folders added or removed, since either
 * can change which items pass the filter.
 */
package app.gallery.data;

import com.nordavik.app.modules.gallery.GalleryManager;
import com.nordavik.app.modules.gallery.GalleryManager.GalleryChangeListener;
import com.nordavik.app.modules.gallery.model.MediaInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import ads.resource.Resource;
import app.gallery.MediaLoader;
import app.gesture.VersionedLiveData;
import app.rx.IgnoreErrorConsumer;
import app.rx.RxSubscribeUtil;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class FilteredMediaRepository extends VersionedLiveData<List<MediaInfo>> {
    private static FilteredMediaRepository instance;


    public static FilteredMediaRepository getInstance() {
        // Created on first call; the constructor is where both listeners are attached.
        if (instance == null) instance = new FilteredMediaRepository();
        return instance;
    }

    private FilteredMediaRepository() {
        GalleryManager.getInstance().addListener(galleryListener);
        MediaLoader.getInstance().addListener(mediaListener);
    }

    @Override
    public void loadAsync(final int version) {
        RxSubscribeUtil.subscribeWithErrorHandler(MediaLoader.getInstance().queryImages2().map(new Function<List<MediaInfo>, List<MediaInfo>>() {
                    @Override
                    public List<MediaInfo> apply(List<MediaInfo> mediaInfos) {
                        // The filter runs inside the Rx map, so it sees GalleryManager's
                        // visibility when the query result arrives, not when loadAsync was called.
                        // A new list is built and the queried list is left unchanged.
                        List<MediaInfo> filtered = new ArrayList<>();
                        GalleryManager mgr = GalleryManager.getInstance();
                        for (MediaInfo item : mediaInfos) {
                            // Items are matched by their full file path.
                            if (mgr.isVisible(item.getFilePath())) {
                                filtered.add(item);
                            }
                        }
                        return filtered;
                    }
                }), new Consumer<List<MediaInfo>>() {
                    @Override
                    public void accept(List<MediaInfo> mediaList) {
                        // Results from a load older than the latest requested version are dropped.
                        setIfFresh(Resource.success(mediaList), version);
                    }
                }, new IgnoreErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Overrides IgnoreErrorConsumer so failures of the latest load still
                        // publish an error resource carrying the default data.
                        setIfFresh(Resource.error(throwable.getMessage(), getDefaultData()), version);
                    }
                }
        );
    }

    private MediaLoader.MediaChangeListener mediaListener = new MediaLoader.MediaChangeListener() {
        @Override
        public void onMediaChanged(List<MediaInfo> mediaInfos) {
            // The changed items passed in are not used; a full reload applies the visibility
            // filter to everything again.
            refresh();
        }
    };

    private GalleryChangeListener galleryListener = new GalleryChangeListener() {
        @Override
        public void onFoldersAdded(Set<String> added) {
            // The added and removed folder sets are not inspected; both events trigger the same
            // full reload.
            refresh();
        }

        @Override
        public void onFoldersRemoved(Set<String> removed) {
            refresh();
        }
    };
}

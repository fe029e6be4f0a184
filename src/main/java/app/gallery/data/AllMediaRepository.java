/*
 * Keeps the device's album list as one shared versioned LiveData whose value is a Resource.
 * loadAsync subscribes to the MediaLoader albums stream and passes the albums to setIfFresh tagged
 * with the requested version; on failure it passes an error resource that carries the default
 * data. Construction registers a media-change listener with MediaLoader, so any media change calls
 * refresh() for the whole album list.
 */
package app.gallery.data;

import android.content.Context;

import com.nordavik.app.CameraApp;
import com.nordavik.app.modules.gallery.model.Album;
import com.nordavik.app.modules.gallery.model.MediaInfo;

import java.util.List;

import ads.resource.Resource;
import app.gallery.MediaLoader;
import app.gesture.VersionedLiveData;
import app.rx.RxSubscribeUtil;
import io.reactivex.functions.Consumer;

public class AllMediaRepository extends VersionedLiveData<List<Album>> {

    private static AllMediaRepository instance;
    private Context context;

    private AllMediaRepository(Context context) {
        this.context = context;
        MediaLoader.getInstance().addListener(mediaListener);
    }

    public static AllMediaRepository getInstance() {
        // Created on first call, using the application object from CameraApp as context.
        if (instance == null) instance = new AllMediaRepository(CameraApp.getInstance());
        return instance;
    }

    @Override
    public void loadAsync(final int version) {
        RxSubscribeUtil.subscribeWithErrorHandler(MediaLoader.getInstance().getAlbums(), new Consumer<List<Album>>() {
            @Override
            public void accept(List<Album> albums) {
                setIfFresh(Resource.success(albums), version);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // The message may be null; the default data is kept so observers receive it
                // alongside the error.
                setIfFresh(Resource.error(throwable.getMessage(), getDefaultData()), version);
            }
        });
    }

    private MediaLoader.MediaChangeListener mediaListener = new MediaLoader.MediaChangeListener() {
        @Override
        public void onMediaChanged(List<MediaInfo> mediaInfos) {
            // The passed media list is ignored; the album list is reloaded in full rather than
            // patched.
            refresh();
        }
    };

}

/*
 * Keeps an in-memory map from directory path to media entries, built by querying MediaStore images
 * and then videos, and serves it as Rx observables of sorted media lists and of albums. A
 * generation counter shared by reload and ensureLoaded numbers each load; a load whose number is
 * no longer current stops scanning early, and its result is not delivered to listeners. A content
 * observer on both media collections posts delayed messages to a main-looper handler, so a burst
 * of changes ends in one reload whose merged list goes to registered listeners. The map is read
 * and replaced under lock. Deletes go to the content resolver by id and leave the cache to the
 * next load.
 */
package app.gallery;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.rx.IgnoreErrorConsumer;
import app.rx.RxSubscribeUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import app.storage.StoragePaths;

import com.nordavik.app.CameraApp;
import com.nordavik.app.modules.gallery.model.Album;
import com.nordavik.app.modules.gallery.model.MediaInfo;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class MediaLoader {

    /**
     * Incremented at the start of every load. isStale compares a load's number with the current
     * one, so a load holding 3 becomes stale once another load moves the counter to 4.
     */
    private final AtomicInteger generation = new AtomicInteger(0);

    /**
     * Columns read for images. DATE_TAKEN is listed, but only the query's sort order uses it; each
     * item's timestamp comes from DATE_ADDED.
     */
    public static final String[] IMAGE_PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.BUCKET_ID
    };

    /**
     * Same columns as for images plus BUCKET_DISPLAY_NAME, which the video loop does not read.
     */
    public static final String[] VIDEO_PROJECTION = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.DATE_TAKEN,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME
    };

    /**
     * Keys are each file's parent directory path, not its BUCKET_ID, and each list keeps cursor
     * order. The field is null until the first load, and every load replaces the whole map rather
     * than merging into it.
     */
    private HashMap<String, List<MediaInfo>> mediaByFolder;
    /**
     * Created on the first addListener call; notifyListeners calls entries in the order they were
     * added.
     */
    private List<MediaChangeListener> listeners;

    /**
     * Returns the direct DCIM child directory named exactly Camera if there is one. Otherwise it
     * returns DCIM itself, including when DCIM has no entries or listFiles returns null.
     */
    public static File getCameraFolder() {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File[] files = dcim.listFiles();
        if (files != null && files.length > 0) {
            for (File dir : files) {
                if (dir.isDirectory() && TextUtils.equals(dir.getName(), "Camera")) {
                    return dir;
                }
            }return dcim;
        }
        return dcim;
    }


    /**
     * A null or empty folder list matches every key. Otherwise the key must equal one entry
     * exactly, so a path that differs only by a trailing separator does not match.
     */
    private boolean matchesFolder(String data, String... validFolders) {
        if (validFolders == null || validFolders.length == 0) {
            return true;
        }

        for (String folder: validFolders) {
            if (TextUtils.equals(folder, data)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes a new generation before subscribing, so a load still scanning under an older number
     * becomes stale and returns early. The query itself runs in subscribe, on whatever thread
     * RxSubscribeUtil subscribes on.
     */
    private void reload() {
        final int gen = generation.incrementAndGet();
        Observable<List<MediaInfo>> observable = Observable.create(new ObservableOnSubscribe<List<MediaInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<MediaInfo>> emitter) {
               // Holding lock for both load and collect keeps ensureLoaded, getAlbums and
               // collectMedia from reading while this load replaces the map. collectMedia takes
               // the same lock again, which Java monitors allow because they are reentrant.
               synchronized(lock){
                    mediaByFolder = loadAllMedia(gen);
                    // A null folder filter selects every folder, so listeners receive all images
                    // and videos merged and sorted.
                    List<MediaInfo> list = collectMedia(mediaByFolder, null);
                    emitter.onNext(list);
                }

            }
        });

        Consumer<List<MediaInfo>> consumer = new Consumer<List<MediaInfo>>() {
            @Override
            public void accept(List<MediaInfo> list) {
                // Passing this load's generation lets notifyListeners drop a result that a newer
                // load has already superseded.
                notifyListeners(list, gen);
            }
        };
        RxSubscribeUtil.subscribeWithErrorHandler(observable, consumer, new IgnoreErrorConsumer());
    }

    /**
     * Loads synchronously on the caller's thread, and again only if the last load failed. After
     * that the cached map is served until reload replaces it.
     */
    private void ensureLoaded() {
        // Holding lock while loading means a concurrent caller waits here and then finds the map
        // already set, so it does not run a second query.
        synchronized (lock) {
            if (mediaByFolder != null && !loadFailed) {
                return;
            }
            mediaByFolder = loadAllMedia(generation.incrementAndGet());
        }
    }

    /**
     * Copies the items of every matching folder into a new list, so callers never receive the
     * lists stored in the map. The copy is then sorted by MediaInfo's natural order outside the
     * lock. An empty map, or no matching folder, yields an empty list.
     */
    private List<MediaInfo> collectMedia(HashMap<String, List<MediaInfo>> map, String[] folders) {
        List<MediaInfo> list = new ArrayList<>();

        synchronized (lock) {
            Set<String> keys = map.keySet();
            for (String folder : keys) {
                if (matchesFolder(folder, folders)) {
                    list.addAll(map.get(folder));
                }
            }
        }
        Collections.sort(list);
        return list;
    }


    /**
     * Initialization-on-demand holder: the JVM initializes InstanceHolder once, on the first call.
     * That builds the single instance and registers its content observers.
     */
    public static MediaLoader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        public final static MediaLoader INSTANCE = new MediaLoader(CameraApp.getInstance());
    }

    /**
     * Selection arguments are strings. Element i is bound to the i-th placeholder from
     * buildIdSelection, so both must be built from the same list.
     */
    private String[] toIdStrings(List<Long> ids) {
        String[] args = new String[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            args[i] = Long.toString(ids.get(i));
        }
        return args;
    }

    /**
     * Builds one placeholder per id joined by OR; size 3 gives (_id = ? OR _id = ? OR _id = ? ).
     * The ids are therefore passed as bound arguments rather than written into the SQL.
     */
    private String buildIdSelection(int size) {
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                sb.append("OR ");
            }
            sb.append(MediaStore.MediaColumns._ID);
            sb.append(" = ? ");
        }
        sb.append(")");

        return sb.toString();
    }

    /**
     * True once any other load has incremented the counter after this one took its number.
     */
    private boolean isStale(int id) {
        return generation.get() != id;
    }

    /**
     * Fills one map with images first, then videos, both grouped by parent directory. loadFailed
     * is reset at the start so it reflects only this run; an exception in either query sets it and
     * keeps what was collected so far. Staleness is checked after each count, after each row and
     * between the two queries, and a stale load returns its partial map.
     */
    private HashMap<String, List<MediaInfo>> loadAllMedia(int gen) {
        final HashMap<String, List<MediaInfo>> allMedia = new HashMap<>();
        loadFailed = false;

        Cursor cursor = null;
        // 先扫描图片
        try {
            // Sorted by DATE_TAKEN newest first, so each folder's list starts with the latest
            // photo. collectMedia sorts again when merging.
            cursor = MediaStore.Images.Media.query(CameraApp.getInstance().getContentResolver(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, null,
                    MediaStore.Images.Media.DATE_TAKEN + " DESC");
            // A null cursor counts as zero rows.
            int total = cursor != null ? cursor.getCount() : 0;
            if (isStale(gen)) {
                return allMedia;
            }
            // With no images the loop is skipped but the method still goes on to scan videos,
            // whereas an empty video result returns at once.
            if (total > 0) {
                int indexId = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                int indexPath = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                int indexName = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
                int indexTime = cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED);

                int indexBucketId = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);

                while (cursor.moveToNext()) {
                    long id = cursor.getLong(indexId);
                    String name = cursor.getString(indexName);
                    String path = cursor.getString(indexPath);
                    long createDate = cursor.getLong(indexTime);
                    long bucketId = cursor.getLong(indexBucketId);

                    // DATE_ADDED is in seconds and is converted to milliseconds, so 90 becomes
                    // 90000.
                    MediaInfo mediaInfo = new MediaInfo(id, bucketId, MediaInfo.MediaType.IMAGE, path, name, createDate * 1000L);

                    // Rows whose path no longer names a regular file are left out of the map. All
                    // others go into the list for their parent directory, which is created on
                    // first use.
                    File file = mediaInfo.getFile();
                    if (file != null && file.isFile()) {
                        String folder = file.getParent();
                        if (!TextUtils.isEmpty(folder)) {
                            List<MediaInfo> list = allMedia.get(folder);
                            if (list == null) {
                                list = new ArrayList<>();
                                allMedia.put(folder, list);
                            }
                            list.add(mediaInfo);
                        }
                    } else {
                        new StringBuilder().append("invalid image path:").append(path);
                    }

                    if (isStale(gen)) {
                        return allMedia;
                    }
                }
            }
        } catch (Exception e) {
            // Marks the run as failed so the next ensureLoaded queries again instead of serving
            // this possibly partial map.
            loadFailed = true;
            e.printStackTrace();
        } finally {
            // The finally block closes the cursor on every exit, including the early stale returns
            // inside the try.
            if (cursor != null) {
                cursor.close();
            }
        }

        // Skips the video query entirely if a newer load started during the image scan.
        if (isStale(gen)) {
            return allMedia;
        }

        cursor = null;
        // 再扫描视频
        try {
            // Videos are queried through the content resolver directly, with the same
            // newest-taken-first order.
            cursor = CameraApp.getInstance().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    VIDEO_PROJECTION, null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC");

            int total = cursor != null ? cursor.getCount() : 0;
            if (isStale(gen)) {
                return allMedia;
            }
            // No videos means the map holds images only and is returned as it is.
            if (total <= 0) {
                return allMedia;
            }

            int indexId = cursor.getColumnIndex(MediaStore.Video.Media._ID);
            int indexPath = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
            int indexName = cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME);
            int indexTime = cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED);
            int indexBucketId = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);

            while (cursor.moveToNext()) {
                long id = cursor.getLong(indexId);
                String name = cursor.getString(indexName);
                String path = cursor.getString(indexPath);
                long createDate = cursor.getLong(indexTime);
                long bucketId = cursor.getLong(indexBucketId);

                MediaInfo mediaInfo = new MediaInfo(id, bucketId, MediaInfo.MediaType.VIDEO, path, name, createDate * 1000L);

                File file = mediaInfo.getFile();
                if (file != null && file.isFile()) {
                    String folder = file.getParent();
                    if (!TextUtils.isEmpty(folder)) {
                        List<MediaInfo> list = allMedia.get(folder);
                        if (list == null) {
                            list = new ArrayList<>();
                            allMedia.put(folder, list);
                        }
                        list.add(mediaInfo);
                    }
                } else {
                    new StringBuilder().append("invalid video path:").append(path);
                }

                if (isStale(gen)) {
                    return allMedia;
                }
            }
        } catch (Exception e) {
            loadFailed = true;
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        Set<String> sets = allMedia.keySet();
        for (String key : sets) {
            new StringBuilder().append("loadAllMedia() folder:").append(key)
                    .append("  size:").append(allMedia.get(key).size());
        }
        return allMedia;
    }

    /**
     * Staleness is checked again at delivery time, so a load that finished but was overtaken
     * before this call is not delivered. Every listener receives the same list instance.
     */
    private void notifyListeners(List<MediaInfo> list, int gen) {
        final boolean isExpired = isStale(gen);
        new StringBuilder().append("notifyMediaChanged--> isExpired:").append(isExpired);
        if (!isExpired && listeners != null) {
            for (int i = 0, s = listeners.size(); i < s; i++) {
                listeners.get(i).onMediaChanged(list);
            }
        }
    }

    /**
     * Guards mediaByFolder across reload, ensureLoaded, collectMedia and getAlbums.
     */
    private Object lock = new Object();

    /**
     * True when a query threw during the last load, so the cached map may be incomplete.
     */
    private boolean loadFailed;

    /**
     * Appends without a duplicate check, so a listener added twice is called twice per reload.
     */
    public void addListener(MediaChangeListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    /**
     * Dispatches on type. A value outside VIDEO and IMAGE throws UnsupportedOperationException,
     * and a null type fails in the switch with NullPointerException.
     */
    public boolean deleteMedia(long id, MediaInfo.MediaType type) {
        switch (type) {
            case VIDEO:
                return deleteVideo(id);
            case IMAGE:
                return deleteImage(id);
        }
        throw new UnsupportedOperationException("unsupported type:" + type);
    }

    /**
     * Deletes the single row at the image collection URI with the id appended, and returns true if
     * at least one row was removed. The cached map is not changed here.
     */
    public boolean deleteImage(long id) {
        ContentResolver contentResolver = CameraApp.getInstance().getContentResolver();

        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);

        int deleted = contentResolver.delete(uri, null, null);
        return deleted > 0;
    }

    /**
     * Removes all given ids in one delete call and returns the number of rows removed, which can
     * be lower than the list size if some ids no longer exist.
     */
    public int deleteImages(List<Long> imageIds) {
        ContentResolver contentResolver = CameraApp.getInstance().getContentResolver();

        String where = buildIdSelection(imageIds.size());
        String[] args = toIdStrings(imageIds);

        return contentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, args);
    }

    /**
     * Same as deleteImage, but against the video collection.
     */
    public boolean deleteVideo(long id) {
        ContentResolver contentResolver = CameraApp.getInstance().getContentResolver();
        Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);

        int deleted = contentResolver.delete(uri, null, null);
        return deleted > 0;
    }

    /**
     * Same as deleteImages, but against the video collection.
     */
    public int deleteVideos(List<Long> videoIds) {
        ContentResolver contentResolver = CameraApp.getInstance().getContentResolver();

        String where = buildIdSelection(videoIds.size());
        String[] args = toIdStrings(videoIds);

        return contentResolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, where, args);
    }

    /**
     * Called with the full merged, sorted list after a reload that was not superseded.
     */
    public static interface MediaChangeListener {
        void onMediaChanged(List<MediaInfo> mediaList);
    }

    /**
     * Loads on first use and builds one Album per folder from copies of the cached lists. Albums
     * are sorted by name with locale collation, then the album for StoragePaths.videoDirPath is
     * moved to the front.
     */
    public Observable<List<Album>> getAlbums() {
        return Observable.create(new ObservableOnSubscribe<List<Album>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Album>> emitter) {
                ensureLoaded();
                List<Album> albums = new ArrayList<>(mediaByFolder.size());
                synchronized (lock) {
                    for (String folder : mediaByFolder.keySet()) {
                        List<MediaInfo> mediaList = mediaByFolder.get(folder);
                        Album album = new Album(folder, mediaList.size());
                        album.getMediaList().addAll(mediaList);
                        albums.add(album);
                    }
                }
                if (albums.size() > 0) {
                    Collections.sort(albums, new AlbumNameComparator());
                }

                // Moves only the first album whose path equals StoragePaths.videoDirPath. Breaking
                // right after the remove and insert keeps the loop from running over shifted
                // indices.
                final int size = albums.size();
                for (int i = 0; i < size; i++) {
                    Album album = albums.get(i);
                    if (TextUtils.equals(StoragePaths.videoDirPath, album.getPath())) {
                        albums.remove(i);
                        albums.add(0, album);
                        break;
                    }
                }

                emitter.onNext(albums);
            }
        });
    }

    /**
     * The result holds videos as well as images from the given folders. Calling with no arguments
     * passes an empty array, which matches every folder. Loading happens only when the observable
     * is subscribed.
     */
    public Observable<List<MediaInfo>> queryImages2(String... folders) {
        return Observable.just(folders).map(new Function<String[], List<MediaInfo>>() {
            @Override
            public List<MediaInfo> apply(String[] folders) {
                ensureLoaded();

                List<MediaInfo> list = collectMedia(mediaByFolder, folders);

                new StringBuilder().append("queryImages()  size:").append(list.size());

                return list;
            }
        });
    }

    /**
     * Compares album names with the default-locale Collator, so the order follows that locale's
     * rules rather than raw character codes. A new comparator, and thus a new Collator, is made
     * for each sort.
     */
    private static class AlbumNameComparator implements Comparator<Album> {

        private Collator collator = Collator.getInstance();

        @Override
        public int compare(Album album1, Album album2) {
            return collator.getCollationKey(album1.getName())
                    .compareTo(collator.getCollationKey(album2.getName()));
        }
    }

    /**
     * Constructed without a Handler, so onChange runs on whatever thread the resolver delivers it
     * on. It only posts messages and leaves the reload itself to refreshHandler.
     */
    private ContentObserver contentObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            // Forwards to the two-argument form so both callbacks share the same debounce.
            onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            // A change at 0 ms with nothing queued schedules a message for 1500 ms, and a second
            // change at 200 ms finds it queued and adds one due at once. At 200 ms handleMessage
            // still sees the 1500 ms message and skips. At 1500 ms none is left, so a single
            // reload runs.
            boolean hasMessage = refreshHandler.hasMessages(MSG_RELOAD_MEDIA);
            // 短时间内的多次变化只触发一次刷新
            refreshHandler.sendEmptyMessageDelayed(MSG_RELOAD_MEDIA, hasMessage ? 0 : 1500);

            new StringBuilder().append("mContentObserver-->onChange() selfChange:").append(selfChange)
                    .append(" uri:").append(uri).append("  hasMessage:").append(hasMessage);
        }
    };

    /**
     * Bound to the main looper, so reload is started on the main thread. A message triggers reload
     * only when it is the last MSG_RELOAD_MEDIA still queued.
     */
    private Handler refreshHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_RELOAD_MEDIA) {
                boolean hasMessage = hasMessages(MSG_RELOAD_MEDIA);
                new StringBuilder().append("handleMessage() hasMessage:").append(hasMessage);
                if (!hasMessage) {
                    reload();
                }
            }
        }
    };

    /**
     * Message code for a pending reload, used both for hasMessages checks and for sending.
     */
    private static final int MSG_RELOAD_MEDIA = 1000;

    /**
     * The application context is kept, so the singleton does not hold on to an Activity.
     */
    private Context appContext;

    /**
     * Field initializers run before this body, so contentObserver and refreshHandler exist when
     * the observer is registered. No load starts here; the first comes from ensureLoaded or from a
     * change notification. notifyForDescendants is false, so only notifications for exactly these
     * two collection URIs are received.
     */
    private MediaLoader(Context context) {
        appContext = context.getApplicationContext();

        ContentResolver contentResolver = appContext.getContentResolver();
        contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, contentObserver);
        contentResolver.registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, false, contentObserver);
    }
}

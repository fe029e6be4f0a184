package start;

import app.config.AppConfig;

import com.bumptech.glide.request.target.ViewTarget;
import com.nordavik.app.utility.DiskCache;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;

import org.robolectric.DefaultTestLifecycle;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Each test starts the app anew in one process, so what the app sets once a process is cleared
 * after each test: Glide's ViewTarget tag id, which CameraApp sets at every start, the AppConfig
 * and DiskCache singletons, which hold the last start's files, and the ad stack's singletons.
 * Before each test the device gets its cameras.
 */
public class AppTestLifecycle extends DefaultTestLifecycle {

    /** The device's cameras, which Robolectric has none of: a back one (0) and a front one (1). */
    @Override
    public void beforeTest(Method method) {
        super.beforeTest(method);
        ShadowCamera.clearCameraInfo();
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        // The device's media player plays any source as 30 s of sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        useSharedStorage();
    }

    /**
     * The device's media metadata retriever (registered in robolectric.properties): Robolectric's
     * has no frames, so a clip the camera recorded (one whose header VideoInfo reads a duration
     * from), given by its path or by a descriptor of its file, answers a plain frame of the
     * camera's size.
     */
    @Implements(MediaMetadataRetriever.class)
    public static class RecordedClipRetriever extends ShadowMediaMetadataRetriever {
        private String path;

        @Implementation
        @Override
        protected void setDataSource(String path) {
            super.setDataSource(path);
            this.path = path;
        }

        /** setDataSource(FileDescriptor) comes here: the file the descriptor was opened on. */
        @Implementation
        @Override
        protected void setDataSource(java.io.FileDescriptor fd, long offset, long length) {
            super.setDataSource(fd, offset, length);
            this.path = org.robolectric.util.ReflectionHelpers.getField(org.robolectric.util.ReflectionHelpers.getField(fd, "parent"), "path");
        }

        @Implementation
        @Override
        protected Bitmap getFrameAtTime(long timeUs, int option) {
            Bitmap frame = super.getFrameAtTime(timeUs, option);
            if (frame != null || path == null) {
                return frame;
            }
            if (new com.lbe.media.video.VideoInfo(path).getDurationUs() <= 0) {
                return null;
            }
            frame = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
            frame.eraseColor(0xFF607D8B);
            return frame;
        }
    }

    private static Path sharedStorage;

    /**
     * The device's shared storage, one folder for the whole process (paths the app keeps in
     * statics stay valid from test to test), with the public folders (DCIM...) under its root as
     * on a device; Robolectric keeps them apart, which FileProvider's external-path rejects.
     */
    private static void useSharedStorage() {
        try {
            if (sharedStorage == null) {
                sharedStorage = Files.createTempDirectory("device-storage");
                sharedStorage.toFile().deleteOnExit();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ShadowEnvironment.setExternalStorageDirectory(sharedStorage);
        ShadowEnvironment.setExternalStoragePublicDirectory(sharedStorage);
    }

    /**
     * The system property naming a folder that keeps the device's storage of the app (its files,
     * cache, preferences and databases: its data folder, in data/) from one start to the next,
     * with the local server's port (server.port: what the app keeps, such as the navi answer,
     * names it). Unset, every start is a first launch.
     */
    public static final String KEPT_STORAGE = "nordavik.storage";

    /** The app's data folder, which Robolectric makes anew for each start. */
    private static Path dataDir() {
        return org.robolectric.RuntimeEnvironment.getTempDirectory()
                .createIfNotExists(com.nordavik.app.R.class.getPackage().getName() + "-dataDir");
    }

    /** Puts the kept storage in place; before the application starts. */
    public static void restoreStorage() throws IOException {
        String kept = System.getProperty(KEPT_STORAGE);
        if (kept != null && Files.isDirectory(Path.of(kept, "data"))) {
            copy(Path.of(kept, "data"), dataDir());
        }
    }

    /** Writes the app's storage back into the kept folder, once its pending writes are done. */
    public static void keepStorage() throws Exception {
        String kept = System.getProperty(KEPT_STORAGE);
        if (kept == null) {
            return;
        }
        Method waitToFinish = Class.forName("android.app.QueuedWork").getDeclaredMethod("waitToFinish");
        waitToFinish.setAccessible(true);
        waitToFinish.invoke(null);
        Path target = Path.of(kept, "data");
        if (Files.isDirectory(target)) {
            try (java.util.stream.Stream<Path> old = Files.walk(target)) {
                old.sorted(java.util.Comparator.reverseOrder()).filter(path -> !path.equals(target))
                        .forEach(path -> path.toFile().delete());
            }
        }
        copy(dataDir(), target);
        Files.writeString(Path.of(kept, "server.port"),
                String.valueOf(java.net.URI.create(System.getProperty(server.LocalServer.PROPERTY)).getPort()));
    }

    private static void copy(Path from, Path to) throws IOException {
        try (java.util.stream.Stream<Path> paths = Files.walk(from)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path copy = to.resolve(from.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(copy);
                } else {
                    // with its times, which the app reads against the clock (the navi answer's 12 h cache)
                    Files.copy(path, copy, java.nio.file.StandardCopyOption.REPLACE_EXISTING, java.nio.file.StandardCopyOption.COPY_ATTRIBUTES);
                }
            }
        }
    }

    private static void addCamera(int id, int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(id, info);
    }

    @Override
    public void afterTest(Method method) {
        super.afterTest(method);
        clear(ViewTarget.class, "tagId", null);
        clear(ViewTarget.class, "isTagUsedAtLeastOnce", false);
        // the next start's preferences and cache folder are its own
        clear(AppConfig.class, "instance", null);
        clear(DiskCache.class, "instance", null);
        // and so are its downloads (a finished task points into the last start's files)
        clear(app.download.DownloadManager.class, "instance", null);
        clearAds();
    }

    /** Sets a static field, as a new process would find it (tests use it to simulate a restart). */
    public static void clear(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The ad stack keeps its state per process: the next start begins with no cached, loaded or
     * counted ads, no listeners, and a config and policy read through its own context.
     */
    private static void clearAds() {
        try {
            setStatic(com.taltevel.ads.AdManager.class, "instance", null);
            for (String name : new String[]{"loadListeners", "listenerSets", "contexts", "enabledFlags"}) {
                setStatic(com.taltevel.ads.AdManager.class, name, new android.util.SparseArray<>());
            }
            setStatic(ads.loader.AdCache.class, "instance", null);
            setStatic(config.AdConfig.class, "instance", null);
            setStatic(policy.AdPolicy.class, "instance", null);
            setStatic(com.taltevel.ads.internal.helper.AdapterState.class, "states", new android.util.SparseArray<>());
            setStatic(app.ads2.AdManagerCache.class, "instances", new android.util.SparseArray<>());
            setStatic(com.google.android.gms.ads.MobileAds.class, "rewardedVideoAd", null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}

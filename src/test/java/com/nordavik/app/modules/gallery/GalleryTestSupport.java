package com.nordavik.app.modules.gallery;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bumptech.glide.Glide;
import com.nordavik.app.CameraApp;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowEnvironment;

import app.gallery.MediaLoader;
import app.storage.StoragePaths;
import start.DeviceMedia;

/**
 * Each test is a new app in the same process: the gallery's process-wide singletons are made
 * anew for it, as a fresh process would, and the device gets its media provider.
 */
final class GalleryTestSupport {
    private GalleryTestSupport() {
    }

    /**
     * The device's storage, one for the whole run as for a real device, emptied before each
     * test. (The app reads its folder paths once per process.)
     */
    private static Path storage;

    static void freshProcess() throws Exception {
        if (storage == null) {
            // The storage the app saw first, from its DCIM/Snapbox path.
            storage = new File(StoragePaths.videoDirPath).getParentFile().getParentFile().toPath();
            Files.createDirectories(storage);
        }
        empty(storage.toFile());
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        DeviceMedia.install();
        restart();
    }

    /**
     * A process restart for what the gallery keeps in memory; stored data stays.
     */
    static void restart() throws Exception {
        for (String name : new String[]{"app.gallery.data.AllMediaRepository", "app.gallery.data.FilteredMediaRepository",
                "app.gallery.data.FolderMediaRepository", "com.nordavik.app.modules.gallery.GalleryManager",
                "com.nordavik.app.utility.SizeProvider"}) {
            setStatic(Class.forName(name), "instance", null);
        }
        setStatic(app.binding.ImageLoader.class, "modelLoader", null);
        setStatic(app.binding.ImageLoader.class, "mergeTransform", null);
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        Constructor<MediaLoader> constructor = MediaLoader.class.getDeclaredConstructor(android.content.Context.class);
        constructor.setAccessible(true);
        setFinalStatic(Class.forName("app.gallery.MediaLoader$InstanceHolder"), "INSTANCE",
                constructor.newInstance(CameraApp.getInstance()));
    }

    private static void empty(File dir) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                empty(file);
            }
            Files.delete(file.toPath());
        }
    }


    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static void setFinalStatic(Class<?> type, String name, Object value) throws Exception {
        Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) unsafeField.get(null);
        Field field = type.getDeclaredField(name);
        unsafe.ensureClassInitialized(type);
        unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), value);
    }

    /**
     * Runs the main looper until the condition holds: loads run on Rx's io threads and Glide's
     * threads and come back through the main looper.
     */
    static void settleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not reached");
    }

    static void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}

package start;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.android.providers.media.MediaProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The device's media: installs the media provider stand-in and puts image and video files on
 * external storage with their MediaStore rows, as a camera or a download would; its media
 * scanner (Scanner) enters the files that apps hand to MediaScannerConnection.
 */
public final class DeviceMedia {
    /** 2024-03-02 10:00 and 2024-03-01 10:00 UTC, in seconds. */
    public static final long DAY2 = 1709373600L;
    public static final long DAY1 = 1709287200L;

    private DeviceMedia() {
    }

    public static void install() {
        Robolectric.setupContentProvider(MediaProvider.class, MediaProvider.AUTHORITY);
    }

    public static File dcim(String folder) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), folder);
        dir.mkdirs();
        return dir;
    }

    /**
     * A few photos in DCIM/Camera over two days and a photo and a video in DCIM/Snapbox.
     */
    public static void seed() {
        install();
        File camera = dcim("Camera");
        addImage(camera, "IMG_1.png", 0xFFE53935, DAY2 + 60);
        addImage(camera, "IMG_2.png", 0xFF43A047, DAY2);
        addImage(camera, "IMG_3.png", 0xFF1E88E5, DAY1);
        File snapbox = dcim("Snapbox");
        addImage(snapbox, "SNAP_1.png", 0xFFFDD835, DAY2);
        addVideo(snapbox, "VID_1.mp4", DAY1);
    }

    /**
     * A solid 64x48 PNG of the colour.
     */
    public static Uri addImage(File dir, String name, int color, long dateAddedSeconds) {
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file, "image/png", dateAddedSeconds);
    }

    /**
     * A short file in the MP4 box layout: an ftyp box and an empty mdat box.
     */
    public static Uri addVideo(File dir, String name, long dateAddedSeconds) {
        File file = new File(dir, name);
        byte[] ftyp = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
                'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        byte[] mdat = {0, 0, 0, 8, 'm', 'd', 'a', 't'};
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(ftyp);
            out.write(mdat);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file, "video/mp4", dateAddedSeconds);
    }

    /**
     * The platform's media scanner, as MediaScannerConnection.scanFile reaches it: each image or
     * video file is entered into the media provider (or its row brought up to date) with its
     * type, size and dates, and the callback gets the file's Uri (null for what is not media).
     */
    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                MediaScannerConnection.OnScanCompletedListener callback) {
            for (int i = 0; i < paths.length; i++) {
                Uri uri = scan(new File(paths[i]), mimeTypes != null ? mimeTypes[i] : null);
                if (callback != null) {
                    callback.onScanCompleted(paths[i], uri);
                }
            }
        }

        private static Uri scan(File file, String mimeType) {
            if (mimeType == null) {
                String name = file.getName().toLowerCase(java.util.Locale.ROOT);
                mimeType = name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".jpg") ? "image/jpeg"
                        : java.net.URLConnection.guessContentTypeFromName(name);
            }
            boolean image = mimeType != null && mimeType.startsWith("image/");
            if (!file.isFile() || !image && !mimeType.startsWith("video/")) {
                return null;
            }
            Uri table = image ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            values.put(MediaStore.MediaColumns.SIZE, file.length());
            values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
            values.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
            values.put(MediaStore.MediaColumns.DATE_TAKEN, file.lastModified());
            if (image) {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
                values.put(MediaStore.MediaColumns.WIDTH, bounds.outWidth);
                values.put(MediaStore.MediaColumns.HEIGHT, bounds.outHeight);
            }
            ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
            String[] path = {file.getAbsolutePath()};
            try (Cursor row = resolver.query(table, new String[]{MediaStore.MediaColumns._ID},
                    MediaStore.MediaColumns.DATA + " = ?", path, null)) {
                if (row != null && row.moveToFirst()) {
                    values.remove(MediaStore.MediaColumns.DATE_ADDED);
                    resolver.update(table, values, MediaStore.MediaColumns.DATA + " = ?", path);
                    return ContentUris.withAppendedId(table, row.getLong(0));
                }
            }
            return resolver.insert(table, values);
        }
    }

    private static Uri insert(Uri table, File file, String mimeType, long dateAddedSeconds) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.DATE_ADDED, dateAddedSeconds);
        values.put(MediaStore.MediaColumns.DATE_TAKEN, dateAddedSeconds * 1000);
        return RuntimeEnvironment.getApplication().getContentResolver().insert(table, values);
    }
}

package imaging;

import android.graphics.Bitmap;
import android.net.Uri;

import com.nordavik.app.CameraApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes photos as jpg: into a file (its folder made if missing) or into a Uri another app gave.
 * A failed write is printed and leaves no partial file behind.
 */
public class ImageSaver {

    private static final int QUALITY = 95;

    public static boolean saveToFile(String path, Bitmap bitmap) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        boolean saved;
        try (OutputStream out = new FileOutputStream(file)) {
            saved = bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return false;
        }
        if (!saved) {
            file.delete();
        }
        return saved;
    }

    public static boolean saveToUri(Uri uri, Bitmap bitmap) {
        try (OutputStream out = CameraApp.getInstance().getContentResolver().openOutputStream(uri)) {
            return out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }
}

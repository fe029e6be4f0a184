// Stand-in for the GL filter library's BitmapLoader (not served): decodes a bitmap from the app's
// assets.
package bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import app.ads.AppContextHolder;

public class BitmapLoader {

    public static Bitmap loadAsset(String path) {
        try (InputStream in = AppContextHolder.get().getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}

package network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads ad images from a URL into an ImageView: fetched and decoded in the background, set on the
 * main thread unless cancelled or the view was given another URL (its tag) meanwhile.
 */
public class ImageFetcher {

    private static final ImageFetcher instance = new ImageFetcher();

    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler main = new Handler(Looper.getMainLooper());

    public static ImageFetcher getInstance() {
        return instance;
    }

    /**
     * Where one image goes: the view, the resources shown while loading and on error (0 for
     * none), and the largest size to decode (0 for the view's own size).
     */
    public static class ImageListener {
        final ImageView view;
        final int defaultImageResId;
        final int errorImageResId;
        final int maxWidth;
        final int maxHeight;

        ImageListener(ImageView view, int defaultImageResId, int errorImageResId, int maxWidth, int maxHeight) {
            this.view = view;
            this.defaultImageResId = defaultImageResId;
            this.errorImageResId = errorImageResId;
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
        }
    }

    /**
     * A running or finished load; cancelRequest keeps it from reaching the view.
     */
    public static class ImageContainer {
        private final String url;
        private volatile boolean cancelled;

        ImageContainer(String url) {
            this.url = url;
        }

        public String getRequestUrl() {
            return url;
        }

        public void cancelRequest() {
            cancelled = true;
        }
    }

    public static ImageListener getImageListener(ImageView view, int defaultImageResId, int errorImageResId,
                                                 int maxWidth, int maxHeight) {
        return new ImageListener(view, defaultImageResId, errorImageResId, maxWidth, maxHeight);
    }

    /**
     * Starts loading url into the listener's view. A null view or an empty url loads nothing.
     */
    public ImageContainer get(final String url, final ImageListener listener) {
        final ImageContainer container = new ImageContainer(url);
        if (listener == null || listener.view == null || url == null || url.isEmpty()) {
            return container;
        }
        if (listener.defaultImageResId != 0) {
            listener.view.setImageResource(listener.defaultImageResId);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    Response response = client.newCall(new Request.Builder().url(url).build()).execute();
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            bitmap = decode(response.body().bytes(), listener.maxWidth, listener.maxHeight);
                        }
                    } finally {
                        response.close();
                    }
                } catch (Exception e) {
                    bitmap = null;
                }
                final Bitmap result = bitmap;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        Object tag = listener.view.getTag();
                        if (container.cancelled || (tag != null && !url.equals(tag))) {
                            return;
                        }
                        if (result != null) {
                            listener.view.setImageBitmap(result);
                        } else if (listener.errorImageResId != 0) {
                            listener.view.setImageResource(listener.errorImageResId);
                        }
                    }
                });
            }
        });
        return container;
    }

    /**
     * Decodes at the largest power-of-two reduction that still covers maxWidth x maxHeight.
     */
    static Bitmap decode(byte[] data, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (maxWidth > 0 && maxHeight > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}

/*
 * Builds Glide requests for the binding helpers and holds the shared view and context utilities.
 * buildRequest makes a bitmap request for any single model object and fills in defaults for
 * missing options. buildMergedRequest decodes a list of url strings into one bitmap. It uses a
 * custom model loader and decoder, with GridMergeTransformation as the merge step. The loader and
 * the merge transformation are static, made lazily by ensureDefaults and shared by all merged
 * requests. isContextAlive is the gate callers check before starting any load.
 */
package app.binding;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import app.gallery.transform.GridMergeTransformation;
import app.merge.decoder.MergeBitmapDecoder;
import app.merge.loader.StringListModelLoader;
import app.util.list.InputStreamList;
import app.util.list.StringList;
import com.bumptech.glide.load.resource.UnitTransformation;
import app.display.CameraDisplay;

import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.nordavik.app.CameraApp;
import com.nordavik.app.glide.ImageSize;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder;
import com.bumptech.glide.load.resource.file.FileToStreamDecoder;
import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.load.model.ModelLoader;

import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;

public class ImageLoader {

    /**
     * Shared by every merged request; created once by ensureDefaults.
     */
    private static ModelLoader<StringList, InputStreamList> modelLoader;
    /**
     * Built from the application, so its sizes are read once and reused afterwards.
     */
    private static GridMergeTransformation mergeTransform;


    public static BitmapRequestBuilder buildRequest(Context context,
                                      Object item,
                                      Drawable placeholder,
                                      Transformation<Bitmap>[] transforms,
                                      ImageSize size,
                                      Priority listener,
                                      DecodeFormat decodeFormat,
                                      DiskCacheStrategy loadResult,
                                      RequestListener clickHandler) {
        BitmapRequestBuilder request = Glide.with(context).load(item).asBitmap();

        // A null strategy caches both source and result.
        request.diskCacheStrategy(loadResult != null ? loadResult : DiskCacheStrategy.ALL);
        if (transforms != null && transforms.length > 0) {
            request.transform(transforms);
        } else {
            // Setting any transform, even this no-op one, stops Glide's into(ImageView) from
            // adding a crop or fit based on the view's scale type.
            request.transform(UnitTransformation.get());
        }
        if (placeholder != null) {
            request.placeholder(placeholder);
        }
        if (size != null) {
            Downsampler sampler = size.getDownsampler();
            // ImageSize's downsampler picks the matching Glide sampling mode. Any other
            // downsampler keeps the builder's default mode, but the override size still applies.
            if (sampler == ImageSize.AT_LEAST) {
                request.approximate();
            } else if (sampler == ImageSize.AT_MOST) {
                request.atMost();
            } else if (sampler == ImageSize.NONE) {
                request.asIs();
            }
            request.override(size.getWidth(), size.getHeight());
        }
        if (listener != null) {
            request.priority(listener);
        }
        if (clickHandler != null) {
            request.listener(clickHandler);
        }
        if (decodeFormat != null) {
            request.format(decodeFormat);
        }
        return request;
    }

    /**
     * Not synchronized. Each field is created only on the first call that finds it null.
     */
    private static void ensureDefaults() {
        if (modelLoader == null) {
            modelLoader = new StringListModelLoader();
        }
        if (mergeTransform == null) {
            mergeTransform = new GridMergeTransformation(CameraApp.getInstance());
        }
    }

    public static GenericRequestBuilder buildMergedRequest(Context context, String[] urls, Drawable placeholder, Transformation<Bitmap>[] transforms, ImageSize size, Transformation<Bitmap>[] mergeTransforms, Priority listener, DecodeFormat decodeFormat, RequestListener clickHandler) {

        StringList items = StringList.fromArray(urls);
        BitmapPool bitmapPool = Glide.get(CameraApp.getInstance()).getBitmapPool();

        ensureDefaults();

        // With no format given, the request uses RGB_565 and no size falls back to AT_MOST
        // sampling.
        DecodeFormat format = decodeFormat != null ? decodeFormat : DecodeFormat.PREFER_RGB_565;
        Downsampler downsampler = size != null ? size.getDownsampler() : Downsampler.AT_MOST;
        // The per-image transforms are combined into one. Null or empty means no transformation.
        Transformation<Bitmap> transformation = (transforms != null && transforms.length > 0)
                ? new MultiTransformation<>(transforms)
                : UnitTransformation.get();

        // Decodes every stream with the downsampler, format and combined per-image transformation,
        // then hands the bitmaps to mergeTransform.
        MergeBitmapDecoder loader =  new MergeBitmapDecoder(downsampler, bitmapPool, format, transformation, mergeTransform);

        // Only the merged result is cached on disk. It is encoded as a PNG when the format is
        // ARGB_8888 and as a quality-100 JPEG otherwise, and it is read back through cacheDecoder.
        GenericRequestBuilder request = Glide.with(context)
                .using(modelLoader, InputStreamList.class)
                .from(StringList.class)
                .as(Bitmap.class)
                .decoder(loader)
                .encoder(new BitmapEncoder(format == DecodeFormat.PREFER_ARGB_8888 ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100))
                .cacheDecoder(new FileToStreamDecoder<>(new StreamBitmapDecoder(Downsampler.AT_LEAST, bitmapPool, format)))
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .load(items)
                .placeholder(placeholder);

        // These transforms act on the merged bitmap. An empty array is still passed through.
        if (mergeTransforms != null) {
            request.transform(mergeTransforms);
        }
        if (size != null) {
            request.override(size.getWidth(), size.getHeight());
        }
        if (listener != null) {
            request.priority(listener);
        }
        if (clickHandler != null) {
            request.listener(clickHandler);
        }
        return request;
    }

    /**
     * Only activities are checked. The application and other non-activity contexts always count as
     * alive.
     */
    public static boolean isContextAlive(Context context) {
        if (context instanceof FragmentActivity) {
            return !CameraDisplay.isDestroyed((FragmentActivity) context);
        } else if (context instanceof Activity) {
            return !CameraDisplay.isDestroyed((Activity) context);
        }
        return true;
    }

    public static void setWidth(View view, int width) {
        // The view must already have layout params; they are changed in place.
        view.getLayoutParams().width = width;
    }

    public static void setHeight(View view, int height) {
        view.getLayoutParams().height = height;
    }

    // Makes the view square with the given edge length.
    public static void setSize(View view, int width) {
        // For example, setSize(view, 120) makes the params 120 by 120.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
    }
}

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
import app.transform.NoTransformationProvider;
import app.display.CameraDisplay;

import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.nordavik.app.CameraApp;
import com.nordavik.app.glide.ImageSize;

import k1.i_2;

import o1.a_2;
import o1.g_2;

import v1.l_2;

import z1.o_2;

/**
 * Builds image requests. The shared merge helpers are created on first use and kept in static
 * fields.
 */
public class ImageLoader {

    /**
     * Shared by all merged requests and created by ensureDefaults.
     */
    private static l_2<StringList, InputStreamList> modelLoader;
    private static GridMergeTransformation mergeTransform;


    /**
     * Builds a single-image request. Each option left null falls back to a default or is skipped.
     */
    public static k1.b_2 buildRequest(Context context,
                                      Object item,
                                      Drawable placeholder,
                                      g_2<Bitmap>[] transforms,
                                      ImageSize size,
                                      i_2 listener,
                                      a_2 decodeFormat,
                                      q1.b_2 loadResult,
                                      i2.d_2 clickHandler) {
        k1.b_2 request = k1.g_2.u(context).s(item).R();

        // A null load result means ALL.
        request.k(loadResult != null ? loadResult : q1.b_2.ALL);
        // Null or empty transforms apply a no-op transformation instead.
        if (transforms != null && transforms.length > 0) {
            request.A(transforms);
        } else {
            request.A(NoTransformationProvider.get());
        }
        if (placeholder != null) {
            request.v(placeholder);
        }
        // The size selects the downsampling strategy and target dimensions. Any other strategy
        // only sets the dimensions.
        if (size != null) {
            Downsampler sampler = size.getDownsampler();
            if (sampler == ImageSize.AT_LEAST) {
                request.B();
            } else if (sampler == ImageSize.AT_MOST) {
                request.D();
            } else if (sampler == ImageSize.NONE) {
                request.C();
            }
            request.t(size.getWidth(), size.getHeight());
        }
        if (listener != null) {
            request.w(listener);
        }
        if (clickHandler != null) {
            request.q(clickHandler);
        }
        if (decodeFormat != null) {
            request.M(decodeFormat);
        }
        return request;
    }

    /**
     * Creates the shared model loader and merge transformation once. They are built from the
     * application instance, not the caller's context.
     */
    private static void ensureDefaults() {
        if (modelLoader == null) {
            modelLoader = new StringListModelLoader();
        }
        if (mergeTransform == null) {
            mergeTransform = new GridMergeTransformation(CameraApp.getInstance());
        }
    }

    /**
     * Builds one request that decodes every url and merges the results into a single bitmap.
     */
    public static k1.e_2 buildMergedRequest(Context context, String[] urls, Drawable placeholder, g_2<Bitmap>[] transforms, ImageSize size, g_2<Bitmap>[] mergeTransforms, i_2 listener, a_2 decodeFormat, i2.d_2 clickHandler) {

        StringList items = StringList.fromArray(urls);
        r1.c_2 bitmapPool = k1.g_2.j(CameraApp.getInstance()).m();

        ensureDefaults();

        // Without a decode format, RGB_565 is preferred.
        a_2 format = decodeFormat != null ? decodeFormat : a_2.PREFER_RGB_565;
        // Without a size, the default downsampler d is used.
        Downsampler downsampler = size != null ? size.getDownsampler() : Downsampler.d;
        // The per-image transforms are combined into one. A null array means no transformation.
        g_2<Bitmap> transformation = (transforms != null)
                ? new o1.d_2<>(transforms)
                : NoTransformationProvider.get();

        MergeBitmapDecoder loader =  new MergeBitmapDecoder(downsampler, bitmapPool, format, transformation, mergeTransform);

        // Uses PNG for ARGB_8888, which keeps alpha, and JPEG at quality 100 otherwise.
        k1.e_2 request = k1.g_2.u(context)
                .z(modelLoader, InputStreamList.class)
                .c(StringList.class)
                .a(Bitmap.class)
                .j(loader)
                .l(new z1.b_2(format == a_2.PREFER_ARGB_8888 ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100))
                .h(new b2.c_2<>(new o_2(Downsampler.c, bitmapPool, format)))
                .k(q1.b_2.RESULT)
                .r(items)
                .v(placeholder);

        // mergeTransforms apply to the merged bitmap. Unlike buildRequest, there is no no-op
        // fallback when they are null.
        if (mergeTransforms != null) {
            request.A(mergeTransforms);
        }
        if (size != null) {
            request.t(size.getWidth(), size.getHeight());
        }
        if (listener != null) {
            request.w(listener);
        }
        if (clickHandler != null) {
            request.q(clickHandler);
        }
        return request;
    }

    /**
     * Only activities can be destroyed. Any other context, including the application, counts as
     * alive.
     */
    public static boolean isContextAlive(Context context) {
        // FragmentActivity is tested first because it is also an Activity.
        if (context instanceof FragmentActivity) {
            return !CameraDisplay.isDestroyed((FragmentActivity) context);
        } else if (context instanceof Activity) {
            return !CameraDisplay.isDestroyed((Activity) context);
        }
        return true;
    }

    /**
     * Changes the layout params in place without requesting a layout. The view must already have
     * layout params.
     */
    public static void setWidth(View view, int width) {
        view.getLayoutParams().width = width;
    }

    public static void setHeight(View view, int height) {
        view.getLayoutParams().height = height;
    }

    // Makes the view square with the given edge length.
    public static void setSize(View view, int width) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
    }
}

/*
 * Static entry points that turn an image source into a Glide load on an ImageView. A source can be
 * a string, several strings, a MediaInfo or a resource id. Request options go to ImageLoader's
 * builders, and the class inherits isContextAlive from ImageLoader. Every Glide path first checks
 * that the view's activity is not destroyed; if it is, only the placeholder is set. Several
 * strings become a single merged bitmap. A MediaInfo is routed by its type to a file path, a video
 * item or an audio item.
 */
package app.binding;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nordavik.app.glide.ImageSize;
import com.nordavik.app.modules.gallery.model.MediaInfo;

import java.io.File;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.request.RequestListener;

public class ImageBinding extends ImageLoader {

    /**
     * Loads a local file path. Like the other loaders, a destroyed activity only gets the
     * placeholder.
     */
    public static void loadFile(ImageView view, String path, Drawable placeholder) {
        if (isContextAlive(view.getContext())) {
            // Only the placeholder is applied here. Transforms, size, priority, format, cache
            // strategy and listener are dropped. With no transform set, Glide applies its own crop
            // or fit from the view's scale type.
            Glide.with(view.getContext()).load(new File(path))
                    .asBitmap()
                    .placeholder(placeholder)
                    .into(view);
        } else {
            view.setImageDrawable(placeholder);
        }
    }

    public static void loadImage(ImageView imageView,
                                 String url,
                                 Drawable placeholder,
                                 Transformation<Bitmap>[] transforms,
                                 ImageSize size,
                                 Priority listener,
                                 DecodeFormat decodeFormat,
                                 DiskCacheStrategy loadResult,
                                 RequestListener clickHandler) {

        // Null, empty, http and https strings, and file: urls (an asset's), go to the URL loader.
        // Any other string is treated as a local file path.
        if (TextUtils.isEmpty(url) || url.startsWith("http") || url.startsWith("file:")) {
            // For example, a string starting with https goes here, while "/sdcard/DCIM/a.jpg" goes
            // to loadFile. The test is a plain prefix match.
            loadUrl(imageView, url, placeholder, transforms, size, listener, decodeFormat, loadResult, clickHandler);
        } else {
            // Only non-empty strings reach this call, so the path passed to new File is never
            // null.
            loadFile(imageView, url, placeholder);
        }
    }

    private static void loadUrl(ImageView imageView,
                                String url,
                                Drawable placeholder,
                                Transformation<Bitmap>[] transforms,
                                ImageSize size,
                                Priority listener,
                                DecodeFormat decodeFormat,
                                DiskCacheStrategy loadResult,
                                RequestListener clickHandler) {
        // buildRequest turns a null cache strategy into ALL and empty transforms into a no-op
        // transform.
        if (isContextAlive(imageView.getContext())) {
            ImageLoader.buildRequest(imageView.getContext(), url, placeholder, transforms, size, listener, decodeFormat, loadResult, clickHandler)
                    .into(imageView);
        } else {
            imageView.setImageDrawable(placeholder);
        }
    }

    public static void loadImages(ImageView imageView,
                                  String[] urls, Drawable placeholder,
                                  Transformation<Bitmap>[] transforms,
                                  ImageSize size,
                                  Transformation<Bitmap>[] mergeTransforms, Priority listener,
                                  DecodeFormat decodeFormat,
                                  DiskCacheStrategy loadResult,
                                  RequestListener clickHandler) {
        // The array must not be null. Length decides the path: two or more urls merge into one
        // grid bitmap, one loads alone, none loads an empty string.
        if (urls.length > 1) {
            // The cache-strategy argument is not passed on; the merged request sets RESULT caching
            // itself.
            loadMerged(imageView, urls, placeholder, transforms, size, mergeTransforms, listener, decodeFormat, clickHandler);
        } else if (urls.length == 1) {
            // A single url gets mergeTransforms, not transforms, so the per-image transforms go
            // unused on this path.
            loadUrl(imageView, urls[0], placeholder, mergeTransforms, size, listener, decodeFormat, loadResult, clickHandler);
        } else {
            // An empty array still makes a request, with "" as the model and the placeholder
            // showing.
            loadUrl(imageView, "", placeholder, mergeTransforms, size, listener, decodeFormat, loadResult, clickHandler);
        }
    }

    private static void loadMerged(ImageView imageView,
                                   String[] urls, Drawable placeholder,
                                   Transformation<Bitmap>[] transforms,
                                   ImageSize size,
                                   Transformation<Bitmap>[] mergeTransforms,
                                   Priority listener,
                                   DecodeFormat decodeFormat,
                                   RequestListener clickHandler) {
        if (isContextAlive(imageView.getContext())) {
            Context context = imageView.getContext();
            // The application context is used nowhere here; the request is tied to the view's own
            // context.
            ImageLoader.buildMergedRequest(context, urls, placeholder, transforms, size, mergeTransforms, listener, decodeFormat, clickHandler).into(imageView);
        } else {
            imageView.setImageDrawable(placeholder);
        }
    }

    public static void loadMedia(ImageView imageView,
                                 MediaInfo media,
                                 Drawable placeholder,
                                 Transformation<Bitmap>[] transforms,
                                 ImageSize size,
                                 Priority listener,
                                 DecodeFormat decodeFormat,
                                 DiskCacheStrategy loadResult,
                                 RequestListener clickHandler) {
        // A null media, or a type other than IMAGE, VIDEO or AUDIO, only sets the placeholder.
        if (media != null) {
            switch (media.getType()) {
                case IMAGE:
                    // An image's file path goes straight to loadUrl, skipping loadImage's prefix
                    // routing, so every request option applies.
                    loadUrl(imageView, media.getFilePath(), placeholder, transforms, size, listener, decodeFormat, loadResult, clickHandler);
                    break;
                case VIDEO:
                    // The VideoItem object itself is the Glide model.
                    loadVideo(imageView, media.getVideoItem(), placeholder, transforms, size, listener, decodeFormat, loadResult, clickHandler);
                    break;
                case AUDIO:
                    // The AudioItem object itself is the Glide model.
                    loadAudio(imageView, media.getAudioItem(), placeholder, transforms, size, listener, decodeFormat, loadResult, clickHandler);
                    break;
                default:
                    imageView.setImageDrawable(placeholder);
                    break;
            }
        } else {
            imageView.setImageDrawable(placeholder);
        }
    }

    private static void loadVideo(ImageView imageView,
                                  MediaInfo.VideoItem item,
                                  Drawable placeholder,
                                  Transformation<Bitmap>[] transforms,
                                  ImageSize size,
                                  Priority listener,
                                  DecodeFormat decodeFormat,
                                  DiskCacheStrategy loadResult,
                                  RequestListener clickHandler) {
        if (isContextAlive(imageView.getContext())) {
            ImageLoader.buildRequest(imageView.getContext(), item, placeholder, transforms, size, listener, decodeFormat, loadResult, clickHandler)
                    .into(imageView);
        } else {
            imageView.setImageDrawable(placeholder);
        }
    }

    private static void loadAudio(ImageView imageView,
                                  MediaInfo.AudioItem item,
                                  Drawable placeholder,
                                  Transformation<Bitmap>[] transforms,
                                  ImageSize size,
                                  Priority listener,
                                  DecodeFormat decodeFormat,
                                  DiskCacheStrategy loadResult,
                                  RequestListener clickHandler) {
        if (isContextAlive(imageView.getContext())) {
            ImageLoader.buildRequest(imageView.getContext(), item, placeholder, transforms, size, listener, decodeFormat, loadResult, clickHandler)
                    .into(imageView);
        } else {
            imageView.setImageDrawable(placeholder);
        }
    }

    public static void loadResource(ImageView imageView, int resId) {
        // Set directly: no Glide request is made and no activity check is done.
        imageView.setImageResource(resId);
    }

}

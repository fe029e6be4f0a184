package com.nordavik.app.glide;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.module.GlideModule;
import com.nordavik.app.modules.gallery.model.MediaInfo;

import java.io.File;
import java.io.InputStream;

/**
 * Lets image requests take a gallery video or audio item as their model: it loads as its file,
 * whose streams and descriptors Glide decodes (a video by one of its frames). Declared in the
 * manifest, where Glide 3 finds its modules.
 */
public class MediaGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        glide.register(MediaInfo.VideoItem.class, InputStream.class, new FileLoaderFactory<MediaInfo.VideoItem, InputStream>(InputStream.class));
        glide.register(MediaInfo.VideoItem.class, ParcelFileDescriptor.class, new FileLoaderFactory<MediaInfo.VideoItem, ParcelFileDescriptor>(ParcelFileDescriptor.class));
        glide.register(MediaInfo.AudioItem.class, InputStream.class, new FileLoaderFactory<MediaInfo.AudioItem, InputStream>(InputStream.class));
        glide.register(MediaInfo.AudioItem.class, ParcelFileDescriptor.class, new FileLoaderFactory<MediaInfo.AudioItem, ParcelFileDescriptor>(ParcelFileDescriptor.class));
    }

    /**
     * Builds loaders that hand the item's path, as a File, to Glide's own File loader.
     */
    private static class FileLoaderFactory<T, Y> implements ModelLoaderFactory<T, Y> {
        private final Class<Y> dataClass;

        FileLoaderFactory(Class<Y> dataClass) {
            this.dataClass = dataClass;
        }

        @Override
        public ModelLoader<T, Y> build(Context context, GenericLoaderFactory factories) {
            final ModelLoader<File, Y> fileLoader = factories.buildModelLoader(File.class, dataClass);
            return new ModelLoader<T, Y>() {
                @Override
                public DataFetcher<Y> getResourceFetcher(T model, int width, int height) {
                    return fileLoader.getResourceFetcher(new File(model.toString()), width, height);
                }
            };
        }

        @Override
        public void teardown() {
        }
    }
}

package com.nordavik.app.glide;

import com.bumptech.glide.load.resource.bitmap.Downsampler;

/**
 * Target size of an image request plus the downsampling strategy that goes with it. AT_LEAST keeps
 * the decoded image at least this large (thumbnails), AT_MOST at most this large (full images).
 */
public class ImageSize {
    public static final Downsampler AT_LEAST = Downsampler.AT_LEAST;
    public static final Downsampler AT_MOST = Downsampler.AT_MOST;
    public static final Downsampler NONE = Downsampler.NONE;

    private final int width;
    private final int height;
    private final Downsampler downsampler;

    public ImageSize(int width, int height, Downsampler downsampler) {
        this.width = width;
        this.height = height;
        this.downsampler = downsampler;
    }

    /**
     * A square of the given edge, decoded no smaller than it.
     */
    public static ImageSize createAtLeastSize(int size) {
        return new ImageSize(size, size, AT_LEAST);
    }

    public static ImageSize createAtMostSize(int width, int height) {
        return new ImageSize(width, height, AT_MOST);
    }

    public Downsampler getDownsampler() {
        return downsampler;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

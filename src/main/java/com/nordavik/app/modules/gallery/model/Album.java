package com.nordavik.app.modules.gallery.model;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The media of one folder. The folder path is the album's key: MediaLoader groups by it and the
 * photo list of an album queries by it.
 */
public class Album {
    /**
     * At most this many images make up the cover.
     */
    private static final int COVER_COUNT = 4;

    private final String path;
    private final List<MediaInfo> mediaList;

    public Album(String path, int capacity) {
        this.path = path;
        this.mediaList = new ArrayList<>(capacity);
    }

    public List<MediaInfo> getMediaList() {
        return mediaList;
    }

    public String getPath() {
        return path;
    }

    /**
     * The folder's own name, e.g. "Camera" for /sdcard/DCIM/Camera.
     */
    public String getName() {
        return new File(path).getName();
    }

    public long getId() {
        return path.hashCode();
    }

    /**
     * The folder path, which is what a photo list filters the media by.
     */
    public String getBucketId() {
        return path;
    }

    /**
     * The cell's caption: the name and the number of items, e.g. "Camera (12)".
     */
    public String getDuration() {
        return getName() + " (" + mediaList.size() + ")";
    }

    /**
     * Paths of the first images, newest first, for the merged cover.
     */
    public String[] getImgUrls() {
        List<String> urls = new ArrayList<>(COVER_COUNT);
        for (MediaInfo media : mediaList) {
            if (media.getType() == MediaInfo.MediaType.IMAGE) {
                urls.add(media.getFilePath());
                if (urls.size() == COVER_COUNT) {
                    break;
                }
            }
        }
        return urls.toArray(new String[0]);
    }
}

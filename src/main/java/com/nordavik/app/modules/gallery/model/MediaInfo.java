package com.nordavik.app.modules.gallery.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;

/**
 * One MediaStore row: an image, a video or an audio file on the device. The natural order is
 * newest first, so a sorted list starts with the latest item.
 */
public class MediaInfo implements Comparable<MediaInfo>, Parcelable {

    public enum MediaType {
        IMAGE, VIDEO, AUDIO
    }

    private final long id;
    private final long bucketId;
    private final MediaType type;
    private final String filePath;
    private final String name;
    /**
     * Time the file was added, in milliseconds.
     */
    private final long dateMs;
    /**
     * An audio row's artist and length in milliseconds. The loader reads images and videos only,
     * so these stay null and 0.
     */
    private String artist;
    private long duration;

    public MediaInfo(long id, long bucketId, MediaType type, String filePath, String name, long dateMs) {
        this.id = id;
        this.bucketId = bucketId;
        this.type = type;
        this.filePath = filePath;
        this.name = name;
        this.dateMs = dateMs;
    }

    protected MediaInfo(Parcel in) {
        id = in.readLong();
        bucketId = in.readLong();
        type = MediaType.values()[in.readInt()];
        filePath = in.readString();
        name = in.readString();
        dateMs = in.readLong();
    }

    public long getId() {
        return id;
    }

    public long getBucketId() {
        return bucketId;
    }

    public MediaType getType() {
        return type;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getName() {
        return name;
    }

    public long getDateMs() {
        return dateMs;
    }

    public String getArtist() {
        return artist;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Null when the row has no path.
     */
    public File getFile() {
        return TextUtils.isEmpty(filePath) ? null : new File(filePath);
    }

    /**
     * The model an image request loads a video's frame from.
     */
    public VideoItem getVideoItem() {
        return new VideoItem(filePath);
    }

    public AudioItem getAudioItem() {
        return new AudioItem(filePath);
    }

    @Override
    public int compareTo(MediaInfo other) {
        if (dateMs != other.dateMs) {
            return dateMs > other.dateMs ? -1 : 1;
        }
        return id > other.id ? -1 : (id == other.id ? 0 : 1);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MediaInfo)) {
            return false;
        }
        MediaInfo other = (MediaInfo) o;
        return id == other.id && type == other.type && TextUtils.equals(filePath, other.filePath);
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32)) * 31 + (filePath != null ? filePath.hashCode() : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(bucketId);
        dest.writeInt(type.ordinal());
        dest.writeString(filePath);
        dest.writeString(name);
        dest.writeLong(dateMs);
    }

    public static final Creator<MediaInfo> CREATOR = new Creator<MediaInfo>() {
        @Override
        public MediaInfo createFromParcel(Parcel in) {
            return new MediaInfo(in);
        }

        @Override
        public MediaInfo[] newArray(int size) {
            return new MediaInfo[size];
        }
    };

    /**
     * A video file as an image model: its thumbnail is a frame of the video.
     */
    public static class VideoItem {
        private final String path;

        public VideoItem(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }

        @Override
        public String toString() {
            return path;
        }
    }

    /**
     * An audio file as an image model: its thumbnail is the embedded cover art.
     */
    public static class AudioItem {
        private final String path;

        public AudioItem(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }

        @Override
        public String toString() {
            return path;
        }
    }
}

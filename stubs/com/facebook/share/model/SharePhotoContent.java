// Stand-in for com.facebook.share.model.SharePhotoContent of the Facebook SDK's facebook-share (not served).
package com.facebook.share.model;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SharePhotoContent extends ShareContent<SharePhotoContent, SharePhotoContent.Builder> {
    private final List<SharePhoto> photos;

    private SharePhotoContent(Builder builder) {
        this.photos = Collections.unmodifiableList(new ArrayList<>(builder.photos));
    }

    public List<SharePhoto> getPhotos() {
        return photos;
    }

    @Override
    public List<Uri> getMediaUris() {
        List<Uri> uris = new ArrayList<>();
        for (SharePhoto photo : photos) {
            if (photo.getImageUrl() != null) {
                uris.add(photo.getImageUrl());
            }
        }
        return uris;
    }

    public static final class Builder {
        private final List<SharePhoto> photos = new ArrayList<>();

        public Builder addPhoto(SharePhoto photo) {
            if (photo != null) {
                photos.add(photo);
            }
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(this);
        }
    }
}

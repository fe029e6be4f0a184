// Stand-in for com.facebook.share.model.ShareVideoContent of the Facebook SDK's facebook-share (not served).
package com.facebook.share.model;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public final class ShareVideoContent extends ShareContent<ShareVideoContent, ShareVideoContent.Builder> {
    private final ShareVideo video;

    private ShareVideoContent(Builder builder) {
        this.video = builder.video;
    }

    public ShareVideo getVideo() {
        return video;
    }

    @Override
    public List<Uri> getMediaUris() {
        List<Uri> uris = new ArrayList<>();
        if (video != null && video.getLocalUrl() != null) {
            uris.add(video.getLocalUrl());
        }
        return uris;
    }

    public static final class Builder {
        private ShareVideo video;

        public Builder setVideo(ShareVideo video) {
            this.video = video;
            return this;
        }

        public ShareVideoContent build() {
            return new ShareVideoContent(this);
        }
    }
}

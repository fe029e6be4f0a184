/*
 * Holds what a share needs: the target, the file path, the media type and the calling activity.
 * Only the Builder can create one, because the constructor is private. The Builder wraps a single
 * instance: its setters write straight into it and build() returns that same object, so setters
 * called after build() still change a request that has already been handed out.
 */
package com.nordavik.app.modules.share;

import android.app.Activity;
import android.graphics.Bitmap;

import model.ShareTarget;

public class ShareRequest {
    private Activity activity = null;
    private ShareTarget item = null;
    private ShareType type = null;
    private String path = null;
    private Bitmap bitmap = null;

    public static class Builder {
        /**
         * Created once per Builder, and every setter and build() work on this object.
         */
        private ShareRequest request = null;

        public Builder() {
            request = new ShareRequest();
        }

        public Builder setItem(ShareTarget item) {
            request.item = item;
            return this;
        }

        public Builder setPath(String path) {
            request.path = path;
            return this;
        }

        public Builder setType(ShareType type) {
            request.type = type;
            return this;
        }

        public Builder setActivity(Activity activity) {
            request.activity = activity;
            return this;
        }

        public ShareRequest build() {
            return request;
        }
    }

    /**
     * Media type of the file being shared.
     */
    public enum ShareType {
        IMAGE,
        VIDEO
    }

    public ShareTarget getItem() {
        return item;
    }

    public String getPath() {
        return path;
    }

    public ShareRequest.ShareType getType() {
        return type;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Private, so every instance comes from Builder.
     */
    private ShareRequest() {
    }
}

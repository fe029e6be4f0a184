// Stand-in for com.facebook.share.model.ShareContent of the Facebook SDK's facebook-share (not served).
package com.facebook.share.model;

import android.net.Uri;

import java.util.List;

/** What a share dialog posts. */
public abstract class ShareContent<P extends ShareContent<P, E>, E> {

    /** The local files or links the content carries, in order. */
    public abstract List<Uri> getMediaUris();
}

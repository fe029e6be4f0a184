// Stand-in for com.facebook.share.widget.ShareDialog of the Facebook SDK's facebook-share (not
// served): the native share, which hands the content to the installed Facebook app for a result.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideoContent;

import java.util.ArrayList;
import java.util.List;

public final class ShareDialog extends FacebookDialogBase<ShareContent<?, ?>, Sharer.Result> {
    /** The SDK's default callback request code offset (0xface) plus the Share slot. */
    private static final int SHARE_REQUEST_CODE = 0xface + 1;
    private static final String FACEBOOK_APP = "com.facebook.katana";

    public ShareDialog(Activity activity) {
        super(activity, SHARE_REQUEST_CODE);
    }

    /** Photos and videos go through the Facebook app. */
    public static boolean canShow(Class<? extends ShareContent<?, ?>> contentType) {
        return SharePhotoContent.class.isAssignableFrom(contentType)
                || ShareVideoContent.class.isAssignableFrom(contentType);
    }

    @Override
    protected Intent createIntent(ShareContent<?, ?> content) {
        if (content == null || !canShow((Class<? extends ShareContent<?, ?>>) content.getClass())) {
            return null;
        }
        List<Uri> uris = content.getMediaUris();
        if (uris.isEmpty()) {
            return null;
        }
        Intent intent = new Intent(uris.size() > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
        intent.setPackage(FACEBOOK_APP);
        intent.setType(content instanceof ShareVideoContent ? "video/*" : "image/*");
        if (uris.size() > 1) {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(uris));
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (intent.resolveActivity(getActivityContext().getPackageManager()) == null) {
            return null;
        }
        return intent;
    }

    /** RESULT_OK posts (with the app's "postId"), an "error" extra fails, anything else cancels. */
    @Override
    protected boolean handleResult(int resultCode, Intent data, FacebookCallback<Sharer.Result> callback) {
        String error = data != null ? data.getStringExtra("error") : null;
        if (error != null) {
            callback.onError(new FacebookException(error));
        } else if (resultCode == Activity.RESULT_OK) {
            callback.onSuccess(new Sharer.Result(data != null ? data.getStringExtra("postId") : null));
        } else {
            callback.onCancel();
        }
        return true;
    }
}

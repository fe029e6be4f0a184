// Stand-in for com.facebook.internal.FacebookDialogBase of the Facebook SDK's facebook-common
// (not served): a dialog started for a result, whose result the registered CallbackManager routes.
package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

public abstract class FacebookDialogBase<CONTENT, RESULT> {
    private final Activity activity;
    private final int requestCode;

    protected FacebookDialogBase(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    protected Activity getActivityContext() {
        return activity;
    }

    /** The callback hears of the dialog's result once the manager gets the activity result. */
    public final void registerCallback(CallbackManager callbackManager, final FacebookCallback<RESULT> callback) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new IllegalArgumentException("Unexpected CallbackManager, please use the provided Factory.");
        }
        ((CallbackManagerImpl) callbackManager).registerCallback(requestCode, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                return handleResult(resultCode, data, callback);
            }
        });
    }

    public boolean canShow(CONTENT content) {
        return createIntent(content) != null;
    }

    /** Starts the dialog for the content; content the dialog cannot show is dropped. */
    public void show(CONTENT content) {
        Intent intent = createIntent(content);
        if (intent != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /** The intent that shows the content, or null when it cannot be shown. */
    protected abstract Intent createIntent(CONTENT content);

    protected abstract boolean handleResult(int resultCode, Intent data, FacebookCallback<RESULT> callback);
}

// Stand-in for com.facebook.FacebookCallback of the Facebook SDK's facebook-common (not served).
package com.facebook;

/** The outcome of a Facebook dialog, delivered through a CallbackManager. */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}

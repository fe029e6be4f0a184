/*
 * Base for full-screen ad wrappers. Each lifecycle override first runs the superclass behaviour,
 * then passes the same event to an optional delegate. The delegate is set through onAdLoadFailed
 * and dropped by clearListener, so events after clearing stop at the superclass.
 */
package com.taltevel.ads.admob;

import android.os.Bundle;

import app.ads.FullScreenAdListener;

public class AdMobBaseAd extends FullScreenAdListener {

    /**
     * Delegate that gets the forwarded events; while null, only the superclass handles them.
     */
    protected FullScreenAdListener listener;

    /**
     * Stores the delegate and replaces any earlier one; passing null turns forwarding off.
     */
    public void onAdLoadFailed(FullScreenAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    @Override
    public void onAdFailedToLoad(String fromNetwork) {
        super.onAdFailedToLoad(fromNetwork);
        if (listener != null) {
            listener.onAdFailedToLoad(fromNetwork);
        }
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    @Override
    public void onAdShown() {
        super.onAdShown();
        if (listener != null) {
            listener.onAdShown();
        }
    }

    @Override
    public void onRewarded(Bundle bundle) {
        super.onRewarded(bundle);
        if (listener != null) {
            listener.onRewarded(bundle);
        }
    }

    public void clearListener() {
        listener = null;
    }
}

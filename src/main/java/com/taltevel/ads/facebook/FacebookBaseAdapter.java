/*
 * Forwards full-screen ad events to an optional delegate listener. Each callback override first
 * runs the superclass handling, then repeats the same event on the delegate when one is set. The
 * delegate is stored by onAdLoadFailed and dropped by clearDelegate, so events arriving after
 * clearing reach only the superclass.
 */
package com.taltevel.ads.facebook;

import android.os.Bundle;

import app.ads.FullScreenAdListener;

public class FacebookBaseAdapter extends FullScreenAdListener{
    protected FullScreenAdListener delegate;
    public void onAdLoadFailed(FullScreenAdListener listener) {
        delegate = listener;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        // The null check lets events arrive before a delegate is stored, or after clearDelegate,
        // without failing.
        if(delegate!=null){
            delegate.onAdClicked();
        }
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        if(delegate!=null){
            delegate.onAdClosed();
        }
    }

    @Override
    public void onAdFailedToLoad(String reason) {
        super.onAdFailedToLoad(reason);
        if(delegate!=null){
            delegate.onAdFailedToLoad(reason);
        }
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        if(delegate!=null){
            delegate.onAdLoaded();
        }
    }

    @Override
    public void onAdShown() {
        super.onAdShown();
        if(delegate!=null){
            delegate.onAdShown();
        }
    }

    @Override
    public void onRewarded(Bundle extra) {
        super.onRewarded(extra);
        if(delegate!=null){
            delegate.onRewarded(extra);
        }
    }

    public void clearDelegate() {
        delegate = null;
    }
}

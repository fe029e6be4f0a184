/*
 * Wraps an AdMob interstitial so the shared show call can display it while its events go through
 * the base delegate. Closing the ad releases the wrapper by dropping the delegate, so later events
 * are not forwarded.
 */
package com.taltevel.ads.admob;

import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;

import app.ads3.AdLoadListener;
import com.taltevel.ads.formats.NativeAd2;
import app.ads.FullScreenAdListener;

public class AdMobInterstitialAd extends AdMobBaseAd implements AdLoadListener {

    private InterstitialAd interstitialAd;

    @Override
    public void onAdLoadFailed(FullScreenAdListener listener) {
        super.onAdLoadFailed(listener);
    }

    @Override
    public boolean canShowAd(Context context, NativeAd2 ad) {
        // Shows whenever an ad object has been set; false means setInterstitialAd was never called
        // or was given null, and nothing was shown.
        if (interstitialAd != null) {
            interstitialAd.show();
            return true;
        }
        return false;
    }

    @Override
    public void onAdClosed() {
        // The superclass runs first, so the delegate still hears the close before release clears
        // it.
        super.onAdClosed();
        release();
    }


    public void release() {
        clearListener();
    }

    public void setInterstitialAd(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }
}

package com.taltevel.ads.admob;

import com.google.android.gms.ads.AdListener;

import com.taltevel.ads.formats.NativeAd2;
import app.ads.AdException;
import stats.AdStateTracker;
import util.Logger;

class InterstitialListener extends AdListener
{
    /**
     * Null until a successful onAdLoaded; the close, left-application and opened callbacks pass it
     * on as it stands.
     */
    NativeAd2 loadedAd;
    final InterstitialLoadTask loadTask;
    final AdMobInterstitialAd interstitial;

    InterstitialListener(InterstitialLoadTask loadTask, AdMobInterstitialAd interstitial)
    {
        super();
        this.loadTask = loadTask;
        this.interstitial = interstitial;
    }

    @Override
    public void onAdClosed()
    {
        Logger.log("ad_sdk", "InterstitialAd::onAdClosed.");
        super.onAdClosed();

        interstitial.onAdClosed();
        // Marks this ad as no longer showing once it is closed.
        AdStateTracker.setShowing(loadedAd, false);
    }

    @Override
    public void onAdFailedToLoad(int errorCode)
    {
        super.onAdFailedToLoad(errorCode);
        Logger.log("ad_sdk", "InterstitialAd::onAdFailedToLoad" + errorCode);

        loadTask.callback.onError(loadTask.extras, new AdException("admob ad error  errorCode : " + errorCode, 30000));
        interstitial.onAdFailedToLoad(String.valueOf(errorCode));
    }



    @Override
    public void onAdLeftApplication()
    {

        Logger.log("ad_sdk", "InterstitialAd::onAdLeftApplication.");
        super.onAdLeftApplication();
        // Leaving the app is reported through onFailure, while opening is reported through
        // onSuccess.
        loadTask.listener.onFailure(loadedAd);
        interstitial.onAdClicked();
    }

    @Override
    public void onAdLoaded()
    {
        Logger.log("ad_sdk", "InterstitialAd::onAdLoaded.");
        super.onAdLoaded();

        // The load is reported only when the SDK confirms the ad is loaded; otherwise it becomes
        // an error with an empty reason.
        if (loadTask.ad.isLoaded())
        {
            // Callers get the wrapper as the ad object, not the SDK interstitial, which is
            // attached to the wrapper next.
            loadedAd = new NativeAd2.NativeAdBuilder().setAdObject(interstitial).setAdSource(11).build();
            interstitial.setInterstitialAd(loadTask.ad);
            loadTask.callback.onLoaded(loadTask.extras, loadedAd);
            // The callback runs before the wrapper's own loaded notice.
            interstitial.onAdLoaded();
        } else
        {
            loadTask.callback.onError(loadTask.extras, new AdException("admob ad error unknown reasion", 30000));
            interstitial.onAdFailedToLoad("");
        }
    }

    @Override
    public void onAdOpened()
    {
        Logger.log("ad_sdk", "InterstitialAd::onAdOpened.");
        super.onAdOpened();
        loadTask.listener.onSuccess(loadedAd);
        interstitial.onAdShown();
    }
}

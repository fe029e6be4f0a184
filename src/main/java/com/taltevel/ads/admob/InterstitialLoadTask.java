package com.taltevel.ads.admob;

import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import com.taltevel.ads.formats.NativeAd2;
import app.ads.AdException;
import app.ads.loader.AdLoader;

class InterstitialLoadTask implements Runnable
{
    final AdMobInterstitialAdapter adapter;
    final InterstitialAd ad;
    final String unitId;
    final AdLoader.LoadCallback<NativeAd2> callback;
    final Bundle extras;
    final AdLoader.LoadListener<NativeAd2> listener;

    InterstitialLoadTask(AdMobInterstitialAdapter adapter, InterstitialAd ad, String unitId,
                         AdLoader.LoadCallback<NativeAd2> callback, Bundle extras,
                         AdLoader.LoadListener<NativeAd2> listener)
    {
        this.adapter = adapter;
        this.ad = ad;
        this.unitId = unitId;
        this.callback = callback;
        this.extras = extras;
        this.listener = listener;
    }

    @Override
    public void run()
    {
        try
        {
            ad.setAdUnitId(unitId);
            // Does not start a second request on an ad that is already loading or loaded; it
            // returns with no callback.
            if (ad.isLoading() || ad.isLoaded())
            {
                return;
            }


            AdRequest adRequest = new AdRequest.Builder().build();
            // Each load gets a new wrapper, which the listener fills in once the ad is ready.
            final AdMobInterstitialAd adWarpper = new AdMobInterstitialAd();
            InterstitialListener listener = new InterstitialListener(InterstitialLoadTask.this, adWarpper);
            ad.setAdListener(listener);
            ad.loadAd(adRequest);
        } catch (Exception e)
        {
            // Any setup failure is reported as error 30000 with a fixed message, and the original
            // exception is not passed on.
            callback.onError(extras, new AdException("admob ad error ", 30000));
        }
    }
}

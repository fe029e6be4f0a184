package com.taltevel.ads.admob;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.InterstitialAd;
import com.taltevel.ads.formats.NativeAd2;

import config.AdConfig;
import app.ads.AdException;
import app.ads.loader.AdLoader;

public class AdMobInterstitialAdapter implements AdLoader<NativeAd2>
{

    @Override
    public void load(Context context, Bundle extras, LoadCallback<NativeAd2> loadCallback, LoadListener<NativeAd2> loadListener)
    {

        String unit = extras.getString(AdMobSdk.unitKey);
        // The ad object is created even when the request is rejected.
        final InterstitialAd ad = new InterstitialAd(context);

        // The load is posted to the main thread; an empty unit or disabled ads report error 30000
        // at once on the calling thread.
        if (!TextUtils.isEmpty(unit) && !AdConfig.getInstance(context).isAdsDisabled() )
        {
            final InterstitialLoadTask loadTask = new InterstitialLoadTask(this, ad, unit, loadCallback, extras, loadListener);


            new Handler(Looper.getMainLooper()).post(loadTask);
        } else
        {
            loadCallback.onError(extras, new AdException("no admob placement id", 30000));
            return;
        }
    }


}

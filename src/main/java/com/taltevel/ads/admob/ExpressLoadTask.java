package com.taltevel.ads.admob;

import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

import com.taltevel.ads.formats.NativeAd2;
import app.ads.AdException;
import app.ads.loader.AdLoader;
import util.Logger;

/**
 * Main-thread task that sizes the express view, attaches the listener and starts the load.
 */
class ExpressLoadTask implements Runnable {
    final AdMobExpressAdapter adapter;
    final NativeExpressAdView view;
    final String unitId;
    final int width;
    final int height;
    final AdLoader.LoadCallback<NativeAd2> callback;
    final Bundle extras;
    final AdLoader.LoadListener<NativeAd2> listener;

    ExpressLoadTask(AdMobExpressAdapter adapter, NativeExpressAdView view, String unitId, int width, int height, AdLoader.LoadCallback<NativeAd2> callback, Bundle extras, AdLoader.LoadListener<NativeAd2> listener) {
        this.adapter = adapter;
        this.view = view;
        this.unitId = unitId;
        this.width = width;
        this.height = height;
        this.callback = callback;
        this.extras = extras;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            view.setAdUnitId(unitId);
            Logger.log("ad_sdk", "admob request: width:" + width + "height\uff1a" + height);
            // Both sides must be positive. A 0 or negative value in either, as in 320x0, selects
            // the smart banner.
            if (width > 0 && height > 0) {
                AdSize adSize = new AdSize(width, height);
                view.setAdSize(adSize);
            } else {
                view.setAdSize(AdSize.SMART_BANNER);
            }

            com.google.android.gms.ads.AdListener adListener = new ExpressListener(ExpressLoadTask.this);

            view.setAdListener(adListener);
            AdRequest request = new AdRequest.Builder().build();
            view.loadAd(request);
        } catch (Exception e) {
            callback.onError(extras, new AdException(e));
        }
    }
}

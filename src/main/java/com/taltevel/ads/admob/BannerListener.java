package com.taltevel.ads.admob;

import com.google.android.gms.ads.AdListener;

import com.taltevel.ads.formats.NativeAd2;
import app.ads.AdException;

class BannerListener extends AdListener {
    NativeAd2 loadedAd;
    final BannerLoadTask loadTask;

    BannerListener(BannerLoadTask loadTask) {
        super();
        this.loadTask = loadTask;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        new StringBuilder().append("Admob banner ad failed . errorcode : ").append(errorCode);
        loadTask.loadCallback.onError(loadTask.extras, new AdException("admob ad error  errorCode : " + errorCode, 30000));
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // Reports only the first load; later loads of the same view are not passed on.
        if (loadedAd == null) {
            loadedAd = loadTask.adapter.createNativeAd(loadTask.view);
            loadTask.loadCallback.onLoaded(loadTask.extras, loadedAd);
        }
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        // Opening is reported through onFailure; loadedAd is still null if the banner opens before
        // its first onAdLoaded.
        loadTask.listener.onFailure(loadedAd);
    }
}

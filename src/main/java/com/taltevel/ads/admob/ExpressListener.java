package com.taltevel.ads.admob;

import com.google.android.gms.ads.AdListener;

import app.ads.AdException;
import util.Logger;

class ExpressListener extends AdListener {
    final ExpressLoadTask loadTask;

    ExpressListener(ExpressLoadTask loadTask) {
        super();
        this.loadTask = loadTask;
    }

    @Override
    public void onAdClosed() {
        Logger.log("ad_sdk", "ExpressAd::onAdClosed.");
        super.onAdClosed();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        Logger.log("ad_sdk", "ExpressAd::onAdFailedToLoad " + errorCode + " width: " + loadTask.width + " height:" + loadTask.height);
        // The SDK error code appears only in the message; the AdException code is always 30000.
        loadTask.callback.onError(loadTask.extras, new AdException("admob ad error  errorCode : " + errorCode, 30000));
    }

    @Override
    public void onAdLoaded() {

        Logger.log("ad_sdk", "ExpressAd::onAdLoaded width: " + loadTask.width + " height:" + loadTask.height);

        // Every onAdLoaded builds a new ad and reports it, so a view that loads again reports
        // again, unlike the banner.
        loadTask.callback.onLoaded(loadTask.extras, loadTask.adapter.buildAd(loadTask.view));
    }

    @Override
    public void onAdOpened() {

        Logger.log("ad_sdk", "ExpressAd::onAdOpened.");

        super.onAdOpened();
        // Each open builds a fresh ad, repeating the reflective parse, and reports it through
        // onFailure.
        loadTask.listener.onFailure(loadTask.adapter.buildAd(loadTask.view));
    }
}

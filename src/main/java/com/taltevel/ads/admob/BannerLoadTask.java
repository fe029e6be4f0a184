package com.taltevel.ads.admob;

import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import com.taltevel.ads.formats.NativeAd2;
import app.ads.loader.AdLoader;

/**
 * Runs on the main thread; configures the banner view from the extras and starts one load.
 */
class BannerLoadTask implements Runnable {
    final AdMobBannerAdapter adapter;
    final AdView view;
    final String unitId;
    final Bundle extras;
    final AdLoader.LoadCallback<NativeAd2> loadCallback;
    final AdLoader.LoadListener<NativeAd2> listener;

    BannerLoadTask(AdMobBannerAdapter adapter, AdView view, String unitId, Bundle extras, AdLoader.LoadCallback<NativeAd2> loadCallback, AdLoader.LoadListener<NativeAd2> listener) {
        this.adapter = adapter;
        this.view = view;
        this.unitId = unitId;
        this.extras = extras;
        this.loadCallback = loadCallback;
        this.listener = listener;
    }

    @Override
    public void run() {

        view.setAdUnitId(unitId);

        int width = extras.getInt(AdMobSdk.widthKey, AdMobBannerAdapter.DEFAULT_VALUE);
        int height = extras.getInt(AdMobSdk.heightKey, AdMobBannerAdapter.DEFAULT_VALUE);

        AdSize adSize = AdSize.SMART_BANNER;
        // Both dimensions must be non-zero; for example, width 320 with height 0 still gives a
        // smart banner.
        if (width != AdMobBannerAdapter.DEFAULT_VALUE && height != AdMobBannerAdapter.DEFAULT_VALUE) {
            adSize = new AdSize(width, height);
        }
        view.setAdSize(adSize);
        // The listener reaches the callbacks, extras and view through this task.
        BannerListener bannerListener = new BannerListener(BannerLoadTask.this);

        view.setAdListener(bannerListener);
        AdRequest request = new AdRequest.Builder().build();


        view.loadAd(request);
    }

}

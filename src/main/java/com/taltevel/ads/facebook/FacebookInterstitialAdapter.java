/*
 * Loads a Facebook interstitial for source 25 and reports it as a NativeAd2 whose ad object is a
 * FacebookInterstitialAdapter2 holder. load checks the placement id, initialises FacebookKeys, and
 * builds the SDK ad, the holder and a FacebookInterstitialListener. It then posts loadAd to the
 * main thread. The listener maps SDK callbacks to loadCallback results, click and impression
 * reports to the LoadListener, and lifecycle events to the holder.
 */
package com.taltevel.ads.facebook;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import app.ads3.AdRegistry;
import com.taltevel.ads.formats.NativeAd2;
import app.ads.AdException;
import app.ads.loader.AdLoader;
import stats.AdStateTracker;

public class FacebookInterstitialAdapter implements AdLoader {

    public static class FacebookInterstitialListener implements InterstitialAdListener {
        private LoadCallback loadCallback;
        private Bundle extras;
        /**
         * Built in onAdLoaded; click, impression and dismiss events before that pass null on.
         */
        private NativeAd2 ad;
        private LoadListener impressionCallback;
        private FacebookInterstitialAdapter2 holder;

        public FacebookInterstitialListener(FacebookInterstitialAdapter2 holder,Bundle bundle, LoadCallback callback, LoadListener listener) {
            this.extras = bundle;
            this.loadCallback = callback;
            this.impressionCallback = listener;
            this.holder = holder;
        }

        private NativeAd2 createAd(FacebookInterstitialAdapter2 ad) {
            NativeAd2.NativeAdBuilder builder = new NativeAd2.NativeAdBuilder();

            // The NativeAd2 carries the listener that AdRegistry holds for source 25, along with
            // the holder as its ad object.
            builder.setNativeAdListener((AdRegistry.instance).getListener(25));
            builder
                    .setAdSource(25)
                    .setAdObject(ad);

            return builder.build();
        }

        @Override
        public void onAdLoaded(Ad ad) {
            this.ad = createAd(holder);
            loadCallback.onLoaded(extras, this.ad);
            holder.onAdLoaded();
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // adError may be null, and the message then stays empty. After both reports, the
            // holder destroys the SDK ad.
            String msg = "";
            if (adError != null) {
                msg = adError.getErrorMessage();
            }
            loadCallback.onError(extras, new AdException(msg, 30000));
            holder.onAdFailedToLoad(msg);
            holder.destroyAd();
        }


        @Override
        public void onInterstitialDisplayed(Ad ad) {

        }

        @Override
        public void onAdClicked(Ad ad) {
            // A click is reported through onFailure, the same mapping the AdMob and Facebook
            // rewarded loaders use.
            impressionCallback.onFailure(this.ad);
            holder.onAdClicked();
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // Facebook's impression log, not onInterstitialDisplayed, is what counts as shown.
            impressionCallback.onSuccess(this.ad);
            holder.onAdShown();
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            holder.onAdClosed();
            // Interstitials pass false, since no reward event exists on this path.
            AdStateTracker.trackClosed(this.ad, false);
        }
    }
    @Override
    public void load(Context context, Bundle extras, final LoadCallback loadCallback, LoadListener listener) {
        String placementid = extras.getString(FacebookKeys.placementKey);
        if (TextUtils.isEmpty(placementid)) {
            AdException exception = new AdException("placementid is null", 30000);
            loadCallback.onError(extras, exception);
            return;
        }
        // FacebookKeys is initialised on every load. The SDK ad takes the application context, so
        // it does not keep the caller's context.
        FacebookKeys.init(context);
        final InterstitialAd interstitialAd = new InterstitialAd(context.getApplicationContext(), placementid);
        FacebookInterstitialAdapter2 adapter = new FacebookInterstitialAdapter2();
        adapter.setInterstitialAd(interstitialAd);
        FacebookInterstitialListener interstitialListener = new FacebookInterstitialListener(adapter,extras, loadCallback, listener);
        interstitialAd.setAdListener(interstitialListener);
        // loadAd runs on the main thread after load returns; an exception there is sent to
        // loadCallback with its message and code 30000.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    interstitialAd.loadAd();
                } catch (Exception e) {
                    e.printStackTrace();
                    loadCallback.onError(extras, new AdException(e.getMessage(), 30000));
                }
            }
        });

    }
}

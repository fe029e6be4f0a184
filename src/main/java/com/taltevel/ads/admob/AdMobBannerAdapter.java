package com.taltevel.ads.admob;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.taltevel.ads.formats.NativeAd2;
import com.taltevel.ads.formats.VNativeAdView;

import app.ads3.AdRegistry;
import app.ads3.NativeAdListener2;
import config.AdConfig;
import app.ads.AdException;
import app.ads.loader.AdLoader;

public class AdMobBannerAdapter implements AdLoader<NativeAd2> {
    /**
     * A width or height equal to this means "not given" and selects the smart banner size.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * View controller for source 12 banners; it never asks for a refresh.
     */
    static class BannerViewController implements NativeAdListener2 {

        @Override
        public boolean shouldRefresh(NativeAd2 ad) {
            return false;
        }

        @Override
        public void onAdLoaded2(final NativeAd2 ad) {
        }

        @Override
        public void bindNativeAdView(VNativeAdView loaderNativeAdView, final NativeAd2 ad) {
            if(ad==null||!(ad.getAdObject() instanceof AdView)){
                return;
            }
            final AdView adView=(AdView) ad.getAdObject();
            if(adView==null){
                return;
            }
            // A view can have only one parent, so it is detached from any earlier container before
            // being added here.
            ViewGroup viewGroup = (ViewGroup) adView.getParent();
            if(viewGroup != null) {
                viewGroup.removeView(adView);
            }
            loaderNativeAdView.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }


        @Override
        public void onAdClicked2(final NativeAd2 ad) {
            // Assumes every source 12 ad carries an AdView, since the cast here and in onAdClosed
            // is unchecked.
            if(ad != null && ad.getAdSource() == 12) {
                AdView bannerView = (AdView) ad.getAdObject();
                // Resumes the banner on click; onAdClosed pauses it again.
                bannerView.resume();
            }
        }

        @Override
        public void onAdImpression(NativeAd2 ad) {

            if(ad==null||!(ad.getAdObject() instanceof AdView)){
                return;
            }
            AdView adView=(AdView) ad.getAdObject();
            if(adView!=null)
            {
                // The view is destroyed on impression, so after this it cannot load or show again.
                adView.destroy();
            }
        }

        @Override
        public void onAdClosed(final NativeAd2 ad) {
            if(ad != null && ad.getAdSource() == 12) {
                AdView bannerView = (AdView) ad.getAdObject();
                bannerView.pause();
            }
        }
    }

    /**
     * Wraps the loaded view as a source 12 ad whose controller is the listener the registry holds
     * for 12.
     */
    final NativeAd2 createNativeAd(AdView adView) {
        NativeAd2.NativeAdBuilder builder = new NativeAd2.NativeAdBuilder();
        builder.setAdSource(12).setAdObject(adView);
        builder.setNativeAdListener(AdRegistry.instance.getListener(12));
        return builder.build();
    }


    @Override
    public void load(Context context, Bundle extras, LoadCallback<NativeAd2> loadCallback, LoadListener<NativeAd2> loadListener) {
        final String placement = extras.getString(AdMobSdk.unitKey);
        // An empty placement and disabled ads both report error 30000 with the same message.
        if(TextUtils.isEmpty(placement) || AdConfig.getInstance(context).isAdsDisabled()) {
            loadCallback.onError(extras, new AdException("no admob placement id", 30000));
            return;
        }
        // The view is built on the calling thread; setup and loading happen in the task posted to
        // the main thread.
        final AdView adView = new AdView(context);

        final BannerLoadTask loadTask = new BannerLoadTask(this, adView, placement, extras, loadCallback, loadListener);
        new Handler(Looper.getMainLooper()).post(loadTask);

    }

}

package com.taltevel.ads.admob;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.NativeExpressAdView;
import com.taltevel.ads.formats.NativeAd2;
import com.taltevel.ads.formats.VNativeAdView;

import app.ads3.AdRegistry;
import app.ads3.NativeAdListener2;
import config.AdConfig;
import app.ads.AdException;
import app.ads.loader.AdLoader;
import type.NativeAdType;

public class AdMobExpressAdapter implements AdLoader<NativeAd2> {

    /**
     * Controller for source 10 express views; it ignores clicks and closes and never asks for a
     * refresh.
     */
    static class ExpressViewController implements NativeAdListener2 {

        @Override
        public boolean shouldRefresh(NativeAd2 ad) {
            return false;
        }

        @Override
        public void onAdLoaded2(final NativeAd2 ad) {
        }

        @Override
        public void bindNativeAdView(VNativeAdView loaderNativeAdView, final NativeAd2 ad) {
            View contentView = null;
            if (ad != null && ad.getAdObject() instanceof NativeExpressAdView) {
                contentView = (NativeExpressAdView) ad.getAdObject();
                if (contentView == null) {
                    return;
                }
                // The view is detached from any earlier parent because a view can be added to only
                // one container.
                ViewGroup viewGroup = (ViewGroup) contentView.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(contentView);
                }
                loaderNativeAdView.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            }
        }

        @Override
        public void onAdClicked2(final NativeAd2 ad) {

        }

        @Override
        public void onAdImpression(NativeAd2 ad) {
            if (ad == null || !(ad.getAdObject() instanceof NativeExpressAdView)) {
                return;
            }
            NativeExpressAdView adView = (NativeExpressAdView) ad.getAdObject();
            if (adView != null) {
                // Destroyed on impression, as with banners, so each view is single-use.
                adView.destroy();
            }
        }

        @Override
        public void onAdClosed(final NativeAd2 ad) {

        }
    }

    /**
     * extractTrackingUrl runs twice per build, once for the type and once for the package name,
     * and each call repeats the reflective walk.
     */
    final NativeAd2 buildAd(NativeExpressAdView adView) {
        NativeAd2.NativeAdBuilder builder = new NativeAd2.NativeAdBuilder().setAdSource(10).setAdType(resolveAdType(adView));
        builder.setNativeAdListener(AdRegistry.instance.getListener(10));
        // Whichever prefix matched decides whether this value is a package name or the text cut
        // from the tracking URL.
        builder.setAdObject(adView).setPackageName(ExpressAdUrlParser.extractTrackingUrl(adView));
        return builder.build();
    }

    private NativeAdType resolveAdType(NativeExpressAdView adView) {
        String url = ExpressAdUrlParser.extractTrackingUrl(adView);
        // A non-empty URL marks the ad as an app install; an empty one marks it as content.
        if(TextUtils.isEmpty(url)) {
            return NativeAdType.Content;
        }
        return NativeAdType.AppInstall;
    }

    @Override
    public void load(Context context, Bundle extras, LoadCallback<NativeAd2> loadCallback, LoadListener<NativeAd2> loadListener) {
        String unit = extras.getString(AdMobSdk.unitKey);
        if (TextUtils.isEmpty(unit) || AdConfig.getInstance(context).isAdsDisabled()) {
            loadCallback.onError(extras, new AdException("no admob placement id", 30000));
            return;
        }
        // Missing sizes read as 0, which ExpressLoadTask turns into a smart banner.
        int width = extras.getInt(AdMobSdk.widthKey, 0);
        int height = extras.getInt(AdMobSdk.heightKey, 0);

        // Created on the calling thread, then configured and loaded on the main thread.
        final NativeExpressAdView adView = new NativeExpressAdView(context);
        final ExpressLoadTask loadTask = new ExpressLoadTask(this, adView, unit, width, height, loadCallback, extras, loadListener);
        new Handler(Looper.getMainLooper()).post(loadTask);
    }

}

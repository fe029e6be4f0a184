package com.taltevel.ads.admob;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.taltevel.ads.formats.NativeAd2;
import com.taltevel.ads.formats.VNativeAdView;

import app.ads.AdException;
import app.ads.loader.AdLoader;
import app.ads3.AdRegistry;
import app.ads3.NativeAdListener2;
import config.AdConfig;
import type.NativeAdType;

/**
 * Loads AdMob native app-install ads as source 4.
 */
public class AdMobNativeAdapter implements AdLoader<NativeAd2> {
    private final boolean cacheMedia;

    public AdMobNativeAdapter(boolean cacheMedia) {
        this.cacheMedia = cacheMedia;
    }

    /**
     * View controller for source 4: fills the texts of the ad view from the AdMob ad.
     */
    static class NativeViewController implements NativeAdListener2 {

        @Override
        public void onAdLoaded2(NativeAd2 ad) {
        }

        @Override
        public void onAdImpression(NativeAd2 ad) {
            // The destroy hook, as for the other networks.
            if (ad != null && ad.getAdObject() instanceof NativeAppInstallAd) {
                ((NativeAppInstallAd) ad.getAdObject()).destroy();
            }
        }

        @Override
        public void onAdClicked2(NativeAd2 ad) {
        }

        @Override
        public void bindNativeAdView(VNativeAdView view, NativeAd2 ad) {
            if (ad == null || !(ad.getAdObject() instanceof NativeAppInstallAd)) {
                return;
            }
            NativeAppInstallAd appInstallAd = (NativeAppInstallAd) ad.getAdObject();
            if (view.getContainerView() != null) {
                if (view.getContainerView().getParent() instanceof android.view.ViewGroup) {
                    ((android.view.ViewGroup) view.getContainerView().getParent()).removeView(view.getContainerView());
                }
                view.addView(view.getContainerView());
            }
            if (view.getTitleView() != null) {
                view.getTitleView().setText(appInstallAd.getHeadline());
            }
            if (view.getBodyView() != null) {
                view.getBodyView().setText(appInstallAd.getBody());
            }
            if (view.getCtaView() != null) {
                view.getCtaView().setText(appInstallAd.getCallToAction());
            }
        }

        @Override
        public boolean shouldRefresh(NativeAd2 ad) {
            return false;
        }

        @Override
        public void onAdClosed(NativeAd2 ad) {
        }
    }

    @Override
    public void load(final Context context, final Bundle extras, final LoadCallback<NativeAd2> loadCallback,
                     final LoadListener<NativeAd2> loadListener) {
        final String unit = extras.getString(AdMobSdk.unitKey);
        if (TextUtils.isEmpty(unit) || AdConfig.getInstance(context).isAdsDisabled()) {
            loadCallback.onError(extras, new AdException("no admob placement id", 30000));
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new com.google.android.gms.ads.AdLoader.Builder(context, unit)
                        .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                            @Override
                            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                                NativeAd2 nativeAd = new NativeAd2.NativeAdBuilder()
                                        .setAdSource(4)
                                        .setAdObject(ad)
                                        .setAdType(NativeAdType.AppInstall)
                                        .setNativeAdListener(AdRegistry.instance.getListener(4))
                                        .setTitle(String.valueOf(ad.getHeadline()))
                                        .setDescription(String.valueOf(ad.getBody()))
                                        .setCallToAction(String.valueOf(ad.getCallToAction()))
                                        .setPackageName(AppInstallAdParser.extractClickId(ad))
                                        .build();
                                loadCallback.onLoaded(extras, nativeAd);
                            }
                        })
                        .withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                loadCallback.onError(extras, new AdException("admob ad error  errorCode : " + errorCode, 30000));
                            }

                            @Override
                            public void onAdLeftApplication() {
                                loadListener.onFailure(null);
                            }
                        })
                        .build()
                        .loadAd(new AdRequest.Builder().build());
            }
        });
    }
}

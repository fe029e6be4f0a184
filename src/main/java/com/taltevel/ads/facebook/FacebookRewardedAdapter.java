/*
 * Loads a Facebook rewarded video for source 26 and reports it as a NativeAd2 wrapping a
 * FacebookRewardedAdapter2. load checks the placement id and attaches an anonymous listener that
 * keeps the built ad, its holder and a rewarded flag. It then posts loadAd to the main thread. The
 * listener maps SDK callbacks to loadCallback, LoadListener click and impression reports, holder
 * events and the close tracker.
 */
package com.taltevel.ads.facebook;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.S2SRewardedVideoAdListener;

import app.ads3.AdRegistry;
import com.taltevel.ads.formats.NativeAd2;
import app.ads.AdException;
import app.ads.loader.AdLoader;
import stats.AdStateTracker;
import util.Logger;

public class FacebookRewardedAdapter implements AdLoader {

    //将facebook RewardedAd 转换为 NativeAd
    private NativeAd2 createAd(FacebookRewardedAdapter2 ad) {
        NativeAd2.NativeAdBuilder builder = new NativeAd2.NativeAdBuilder();

        // The ad gets the listener AdRegistry holds for source 26, and the holder becomes its ad
        // object so later code can reach the SDK ad through getAdObject.
        builder.setNativeAdListener((AdRegistry.instance).getListener(26));
        builder
                .setAdSource(26)
                .setAdObject(ad);

        return builder.build();
    }

    @Override
    public void load(final Context context, final Bundle bundle, final LoadCallback loadCallback, final LoadListener loadListener) {
        String placementid = bundle.getString(FacebookKeys.placementKey);
        if (TextUtils.isEmpty(placementid)) {
            AdException exception = new AdException("placementid is null", 30000);
            loadCallback.onError(bundle, exception);
            return;
        }
        FacebookKeys.init(context);
        // Unlike the interstitial loader, this one passes the caller's context to the SDK as
        // given.
        final RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(context, placementid);

        rewardedVideoAd.setAdListener(new S2SRewardedVideoAdListener() {
            // Built in onAdLoaded; click, impression and close events before that report null.
            private NativeAd2 nativeAd;
            // One holder per load. Its SDK ad is only set in onAdLoaded.
            private FacebookRewardedAdapter2 adapter = new FacebookRewardedAdapter2();
            boolean rewarded;

            @Override
            public void onError(Ad ad, AdError adError) {
                // Any exception thrown while reporting the error is caught and dropped.
                try {
                    AdException exception = new AdException(adError.getErrorMessage(), 30000);
                    loadCallback.onError(bundle, exception);
                    adapter.onAdFailedToLoad(adError.getErrorMessage());
                    Logger.log("ad_sdk", "FB RewardedAd onError : " + adError.getErrorMessage() + "--code:" + adError.getErrorCode());
                } catch (Exception exception) {
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                adapter.setRewardedAd(rewardedVideoAd);
                nativeAd = createAd(adapter);
                loadCallback.onLoaded(bundle, nativeAd);
                Logger.log("ad_sdk", "FB RewardedAd onAdLoaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
                loadListener.onFailure(nativeAd);
                adapter.onAdClicked();
                Logger.log("ad_sdk", "FB RewardedAd onAdClicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                loadListener.onSuccess(nativeAd);
                adapter.onAdShown();
                Logger.log("ad_sdk", "FB RewardedAd onAdShow");
            }

            @Override
            public void onRewardedVideoCompleted() {
                // The reward is granted when the video completes, not on the server callbacks. The
                // holder gets a null Bundle, unlike the AdMob path, which sends name, amount and
                // result.
                if (nativeAd != null) {
                    nativeAd.notifyRewarded();
                }
                rewarded = true;
                adapter.onRewarded(null);
                Logger.log("ad_sdk", "FB RewardedAd onRewarded");
            }

            @Override
            public void onRewardServerSuccess() {
            }

            @Override
            public void onRewardServerFailed() {
                Logger.log("ad_sdk", "FB RewardedAd onRewardServerFailed");
            }

            @Override
            public void onRewardedVideoClosed() {
                adapter.onAdClosed();
                // rewarded tells the tracker whether completion was reached before the close.
                AdStateTracker.trackClosed(nativeAd, rewarded);
                Logger.log("ad_sdk", "FB RewardedAd onAdClosed");
            }
        });
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // loadAd runs on the main thread after load has returned.
                rewardedVideoAd.loadAd();
            }
        });
    }
}

/*
 * Loads AdMob rewarded videos for source 15 and hands them to AdLoader callbacks as NativeAd2
 * objects. load checks the unit id and the global ads-disabled flag, then posts an
 * AdMobRewardLoader to the main thread, which checks AdapterState and starts the SDK load. The
 * nested listener turns SDK events into loadCallback results, loadListener reports, wrapper events
 * and AdapterState updates. It shares the built ad through the loader's ad field.
 */
package com.taltevel.ads.admob;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import com.taltevel.ads.formats.NativeAd2;
import com.taltevel.ads.internal.helper.AdapterState;

import config.AdConfig;
import app.ads.AdException;
import app.ads.loader.AdLoader;
import stats.AdStateTracker;
import util.Logger;

public class AdMobRewardedAdapter implements AdLoader<NativeAd2> {

    /**
     * 将AdMob RewardedAd 转换为 NativeAd
     * @param ad AdMob RewardedAd
     * @return NativeAd
     */
    final NativeAd2 buildNativeAd(AdMobRewardedAd ad) {
        // Source 15 links the ad to the same AdapterState slot that AdMobRewardedAd uses. The
        // wrapper is stored as the ad object so later code can reach it through the NativeAd2.
        NativeAd2.NativeAdBuilder builder = new NativeAd2.NativeAdBuilder();

        NativeAd2 nativeAd = builder
                .setAdSource(15)
                .setAdObject(ad)
                .build();

        return nativeAd;
    }

    @Override
    public void load(Context context, Bundle extras, AdLoader.LoadCallback<NativeAd2> loadCallback, AdLoader.LoadListener<NativeAd2> listener) {

        // A missing or empty unit id and disabled ads both fail at once with code 30000, and
        // nothing is posted.
        String admobSlotId = extras.getString(AdMobSdk.unitKey);
        if (TextUtils.isEmpty(admobSlotId) || AdConfig.getInstance(context).isAdsDisabled()) {
            AdException e = new AdException("no admob placement id", 30000);
            loadCallback.onError(extras, e);
            return;
        } else {
            // The loader is always posted to the main looper, so the SDK calls run on the main
            // thread and only after load has returned.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new AdMobRewardLoader(this, context, loadCallback, extras, listener, admobSlotId));
        }
    }

    /**************************************************
     * AdMob 激励视频广告加载器
     */
    class AdMobRewardLoader implements Runnable {

        final AdMobRewardedAdapter adapter;
        final Context context;
        final LoadCallback<NativeAd2> loadCallback;
        final Bundle bundle;
        final LoadListener<NativeAd2> loadListener;
        final String unitId;

        /**
         * Filled by the listener once the video loads. It stays null until then, so open and
         * left-application events before a successful load pass null on.
         */
        NativeAd2 ad;

        AdMobRewardLoader(AdMobRewardedAdapter adapter, Context context, LoadCallback<NativeAd2> loadCallback,
                          Bundle bundle, LoadListener<NativeAd2> loadListener, String admobSlotId) {
            this.adapter = adapter;
            this.context = context;
            this.loadCallback = loadCallback;
            this.bundle = bundle;
            this.loadListener = loadListener;
            unitId = admobSlotId;
        }

        @Override
        public void run() {

            // AdapterState gates loading for source 15. When it is not ready, the load fails at
            // once with code 30000 and no SDK call is made.
            if (!AdapterState.isReadyToLoad(15)) {
                AdException exception = new AdException("admob ad error  wrong readyToLoad.", 30000);
                loadCallback.onError(bundle, exception);
                Logger.log("ad_sdk", "admob ad error  wrong readyToLoad.");
                return;
            }

            try {
                // A new wrapper is made on every run. Setting the listener replaces any listener
                // set earlier on the same SDK instance.
                RewardedVideoAd rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
                AdMobRewardedAd ad = new AdMobRewardedAd();

                //设置监听器
                AdMobRewardListener rewardListener = new AdMobRewardListener(this, rewardedVideoAd, ad);
                rewardedVideoAd.setRewardedVideoAdListener(rewardListener);

                //广告加载参数
                AdRequest request = new AdRequest.Builder().build();

                //加载广告
                rewardedVideoAd.loadAd(unitId, request);

            } catch (Exception e) {
                // An exception while getting the instance or starting the load becomes a generic
                // error. A failure the SDK reports later comes through
                // onRewardedVideoAdFailedToLoad instead.
                AdException exception = new AdException("admob ad error ", 30000);
                loadCallback.onError(bundle, exception);
            }
        }

        /**************************************************
         * AdMob 激励视频事件监听
         */
        class AdMobRewardListener implements RewardedVideoAdListener {

            final AdMobRewardLoader loader;
            final RewardedVideoAd rewardedVideoAd;
            final AdMobRewardedAd wrapper;
            /**
             * Set only in onRewarded and handed to AdStateTracker when the video closes.
             */
            boolean rewarded; //是否看完整了广告

            AdMobRewardListener(final AdMobRewardLoader loader, RewardedVideoAd rewardedVideoAd, AdMobRewardedAd wrapper) {
                this.loader = loader;
                this.rewardedVideoAd = rewardedVideoAd;
                this.wrapper = wrapper;
                rewarded = false;
            }

            //广告加载事件 包括失败、加载完成、关闭等事件
            @Override
            public void onRewardedVideoAdLoaded() {
                Logger.log("ad_sdk", "RewardedVideoAd::onRewardedVideoAdLoaded.");

                //获取广告加载实例
                if (rewardedVideoAd.isLoaded()) {
                    wrapper.setRewardedVideoAd(rewardedVideoAd);
                    loader.ad = loader.adapter.buildNativeAd(wrapper);
                }

                if (loader.ad != null) {
                    loader.loadCallback.onLoaded(loader.bundle, loader.ad);
                    // The caller gets the ad first, then the wrapper's delegate hears onAdLoaded,
                    // and only then does AdapterState store the ad for source 15.
                    wrapper.onAdLoaded();
                    AdapterState.setNativeAd(15, loader.ad);
                } else {
                    AdException e = new AdException("admob ad error unknown reasion", 30000);
                    loader.loadCallback.onError(loader.bundle, e);
                    AdapterState.clearState(15);
                }
            }
            @Override
            public void onRewardedVideoAdOpened() {
                Logger.log("ad_sdk", "RewardedVideoAd::onRewardedVideoAdOpened.");
                // Opening the video counts as the successful impression for loadListener and as
                // shown for the wrapper.
                loader.loadListener.onSuccess(loader.ad);
                wrapper.onAdShown();
            }
            @Override
            public void onRewardedVideoStarted() {
                Logger.log("ad_sdk", "RewardedVideoAd::onRewardedVideoStarted.");
            }
            @Override
            public void onRewardedVideoAdClosed() {
                Logger.log("ad_sdk", "RewardedVideoAd::onRewardedVideoAdClosed.");
                wrapper.onAdClosed();
                // The instance is destroyed and the source-15 state reset after close, so the next
                // run starts from a fresh readiness check. rewarded tells the tracker whether a
                // reward arrived before the close.
                rewardedVideoAd.destroy(loader.context);
                AdStateTracker.trackClosed(loader.ad, rewarded);

                AdapterState.reset(15);
            }
            @Override
            public void onRewardedVideoCompleted() {

            }
            @Override
            public void onRewardedVideoAdLeftApplication() {
                Logger.log("ad_sdk", "RewardedVideoAd::onRewardedVideoAdLoaded.");
                // Leaving the app is reported to loadListener.onFailure and to the wrapper as a
                // click.
                loader.loadListener.onFailure(loader.ad);
                wrapper.onAdClicked();
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                Logger.log("ad_sdk", "RewardedVideoAd::onRewardedVideoAdLoaded. error_code=" + errorCode);
                // The failure goes to the caller with code 30000 and to the wrapper's delegate as
                // the error code in text. For example, error code 3 is passed as "3".
                AdException e = new AdException("admob ad error  errorCode : " + errorCode, 30000);
                loader.loadCallback.onError(loader.bundle, e);
                wrapper.onAdFailedToLoad(String.valueOf(errorCode));
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                Logger.log("ad_sdk", "RewardedVideoAd::onRewarded. type=" + rewardItem.getType()
                        + " amount=" + rewardItem.getAmount());
                // notifyRewarded only reaches an ad that was built. The wrapper always gets a
                // Bundle; for example, type coins with amount 10 gives name=coins, amount=10,
                // result=true.
                if (loader.ad != null) {
                    loader.ad.notifyRewarded();
                }
                rewarded = true;

                Bundle bundle = new Bundle();
                bundle.putString("name", rewardItem.getType());
                bundle.putInt("amount", rewardItem.getAmount());
                bundle.putBoolean("result", true);

                wrapper.onRewarded(bundle);
            }
        }
    }

}

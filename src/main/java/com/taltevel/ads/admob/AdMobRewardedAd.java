/*
 * Wraps an AdMob rewarded video so the shared show call can display it. It records showing or
 * failing in AdapterState under source 15, the same id the rewarded adapter uses. Closing releases
 * the wrapper by destroying the video object and dropping the delegate.
 */
package com.taltevel.ads.admob;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

import app.ads3.AdLoadListener;
import com.taltevel.ads.formats.NativeAd2;
import com.taltevel.ads.internal.helper.AdapterState;
import app.ads.FullScreenAdListener;

public class AdMobRewardedAd extends AdMobBaseAd implements AdLoadListener {

    private RewardedVideoAd rewardedVideoAd;

    @Override
    public void onAdLoadFailed(FullScreenAdListener listener) {
        super.onAdLoadFailed(listener);
    }


    @Override
    public boolean canShowAd(Context context, NativeAd2 ad) {
        // Both a set instance and a finished load are needed. On success the load time for source
        // 15 is marked; otherwise the state for source 15 is cleared and false is returned.
        if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
            AdapterState.markLoadTime(15);
            return true;
        }
        AdapterState.clearState(15);
        return false;
    }


    @Override
    public void onAdClosed() {
        // The delegate is told of the close before release destroys the video and clears the
        // delegate.
        super.onAdClosed();
        release();
    }


    public void release() {
        if (rewardedVideoAd != null)
            rewardedVideoAd.destroy();
        clearListener();
    }

    public void setRewardedVideoAd(RewardedVideoAd rewardedVideoAd) {
        this.rewardedVideoAd = rewardedVideoAd;
    }
}

/*
 * Holds a Facebook RewardedVideoAd handed in through setRewardedAd and shows it on request. When
 * it closes, the event goes to the delegate, then the delegate is cleared and the ad is destroyed.
 */
package com.taltevel.ads.facebook;

import android.content.Context;

import com.facebook.ads.RewardedVideoAd;
import com.taltevel.ads.formats.NativeAd2;

import app.ads3.AdLoadListener;

public class FacebookRewardedAdapter2 extends FacebookBaseAdapter implements AdLoadListener {
    private RewardedVideoAd rewardedAd;

    @Override
    public boolean canShowAd(Context context, NativeAd2 nativeAd) {
        // Returns false when no ad is set, it is not loaded, or show() throws. It returns true
        // only after show() returns normally.
        if (rewardedAd != null && rewardedAd.isAdLoaded()) {
            try {
                rewardedAd.show();
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        // After this, canShowAd returns false until setRewardedAd supplies a new ad.
        destroyAd();
    }

    public void destroyAd() {
        clearDelegate();
        if (rewardedAd != null) {
            rewardedAd.destroy();
            rewardedAd = null;
        }
    }

    public void setRewardedAd(RewardedVideoAd rewardedAd) {
        this.rewardedAd = rewardedAd;
    }
}

// Stand-in for Facebook Audience Network (com.facebook.ads), which is not served: loads fill with a plain ad built from the placement id.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends FullScreenAdBase {
    private RewardedVideoAdListener listener;

    public RewardedVideoAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    AdListener listener() {
        return listener;
    }

    /**
     * Calls back impression, completed (the reward), then closed.
     */
    public boolean show() {
        if (!isAdLoaded()) {
            return false;
        }
        loaded = false;
        final RewardedVideoAdListener l = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onLoggingImpression(RewardedVideoAd.this);
                    l.onRewardedVideoCompleted();
                    l.onRewardedVideoClosed();
                }
            }
        });
        return true;
    }
}

// Stand-in for Facebook Audience Network (com.facebook.ads), which is not served: loads fill with a plain ad built from the placement id.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * A native ad whose texts are built from the placement id; it has no images.
 */
public abstract class NativeAdBase implements Ad {
    public enum MediaCacheFlag {
        NONE,
        ALL
    }

    /**
     * An image of the ad (icon or cover).
     */
    public static class Image {
    }

    private final String placementId;
    private NativeAdListener listener;
    boolean loaded;

    NativeAdBase(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    NativeAdListener getAdListener() {
        return listener;
    }

    public void loadAd() {
        loadAd(MediaCacheFlag.NONE);
    }

    public void loadAd(MediaCacheFlag flag) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(placementId)) {
                    listener.onError(NativeAdBase.this, AdError.NO_FILL);
                    return;
                }
                loaded = true;
                listener.onAdLoaded(NativeAdBase.this);
                listener.onMediaDownloaded(NativeAdBase.this);
            }
        });
    }

    public String getAdvertiserName() {
        return loaded ? "Advertiser " + placementId : null;
    }

    public String getAdHeadline() {
        return loaded ? "Ad: " + placementId : null;
    }

    public String getAdBodyText() {
        return loaded ? "Sample ad for placement " + placementId : null;
    }

    public String getAdCallToAction() {
        return loaded ? "Learn More" : null;
    }

    public Image getAdIcon() {
        return null;
    }

    public Image getAdCoverImage() {
        return null;
    }

    public void unregisterView() {
    }

    @Override
    public void destroy() {
        loaded = false;
        listener = null;
    }
}

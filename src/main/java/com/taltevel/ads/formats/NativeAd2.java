package com.taltevel.ads.formats;

import android.net.Uri;
import android.os.SystemClock;

import app.ads.NativeAdCallback;
import app.ads3.NativeAdListener2;
import type.NativeAdType;

/**
 * One loaded ad as the app sees it, whatever network it came from. Instances are immutable apart
 * from their show state; NativeAdBuilder(ad) makes a relabelled copy (page, placement, listeners)
 * that shares the original's show state, so a copy destroyed after showing is destroyed for every
 * holder of the same ad.
 */
public class NativeAd2 {

    /**
     * Show state shared by an ad and all copies built from it.
     */
    private static class State {
        boolean expired;
        boolean destroyed;
        boolean showing;
        boolean rewarded;
    }

    private State state = new State();

    private int adSource;
    private Object adObject;
    private NativeAdType nativeAdType = NativeAdType.Content;
    private NativeAdListener2 adListener;
    private NativeAdCallback showListener;
    private VNativeAdView adView;

    private String adId;
    private String title;
    private String subTitle;
    private String description;
    private String callToAction;
    private double rating;
    private String packageName;
    private Uri iconUri;
    private Uri imageUri;

    private String placementId;
    private int pageId;
    private int adIndex;
    private int priority;
    /** Time to live in ms; 0 means the ad never expires. */
    private long ttl;
    private long loadTime;
    /** elapsedRealtime when the ad was first built; copies keep it so the ttl counts from load. */
    private long createTime = SystemClock.elapsedRealtime();

    private int style;
    private int layout;
    private int scene;
    private int category;
    private String extra;

    private boolean ctaClickOnly;
    private boolean video;

    private NativeAd2() {
    }

    /**
     * The object behind the ad: the network's ad (AdView, NativeAd, ...) or the adapter that shows
     * a full-screen ad (an AdLoadListener).
     */
    public Object getAdObject() {
        return adObject;
    }

    public int getAdSource() {
        return adSource;
    }

    /**
     * The type code the show path switches on. Every ad carries its source id as its type, e.g. 11
     * AdMob interstitial, 15 AdMob rewarded, 25/26 Facebook interstitial/rewarded.
     */
    public int getAdType() {
        return adSource;
    }

    /**
     * AppInstall when the ad promotes an app, else Content.
     */
    public NativeAdType getNativeAdType() {
        return nativeAdType;
    }

    public NativeAdListener2 getAdListener() {
        return adListener;
    }

    public NativeAdCallback getShowListener() {
        return showListener;
    }

    /**
     * Sets the listener told when this ad is shown and dismissed.
     */
    public void setShowListener(NativeAdCallback showListener) {
        this.showListener = showListener;
    }

    public VNativeAdView getAdView() {
        return adView;
    }

    public void setAdView(VNativeAdView adView) {
        this.adView = adView;
    }

    public String getAdId() {
        return adId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getDescription() {
        return description;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public double getRating() {
        return rating;
    }

    public String getPackageName() {
        return packageName;
    }

    public Uri getIconUri() {
        return iconUri;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public String getPlacementId() {
        return placementId;
    }

    public int getPageId() {
        return pageId;
    }

    public int getAdIndex() {
        return adIndex;
    }

    /**
     * Position of the ad's spec in its slot config; lower comes first.
     */
    public int getPriority() {
        return priority;
    }

    public long getTtl() {
        return ttl;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public int getStyle() {
        return style;
    }

    public int getLayout() {
        return layout;
    }

    public int getScene() {
        return scene;
    }

    public int getCategory() {
        return category;
    }

    public String getExtra() {
        return extra;
    }

    public boolean isCtaClickOnly() {
        return ctaClickOnly;
    }

    /**
     * True when the ad shows a video (its controller asks for a media view).
     */
    public boolean hasVideo() {
        return video || (adListener != null && adListener.shouldRefresh(this));
    }

    /**
     * True once markExpired ran or the ttl has passed since the ad was loaded.
     */
    public boolean isExpired() {
        return state.expired
                || (ttl > 0 && SystemClock.elapsedRealtime() - createTime > ttl);
    }

    public void markExpired() {
        state.expired = true;
    }

    public boolean isDestroyed() {
        return state.destroyed;
    }

    public boolean isShowing() {
        return state.showing;
    }

    public void setShowing(boolean showing) {
        state.showing = showing;
    }

    public boolean isRewarded() {
        return state.rewarded;
    }

    /**
     * The ad was shown (impression): it is showing and the show listener hears onAdLoaded.
     */
    public void notifySuccess() {
        state.showing = true;
        if (showListener != null) {
            showListener.onAdLoaded(this);
        }
    }

    /**
     * The ad was clicked: its controller hears onAdClicked2.
     */
    public void notifyFailure() {
        if (adListener != null) {
            adListener.onAdClicked2(this);
        }
    }

    public void notifyRewarded() {
        state.rewarded = true;
    }

    /**
     * Releases the network's ad once. The controller's onAdImpression is the destroy hook of every
     * network, and the show listener hears onAdDismissed.
     */
    public void destroy() {
        if (state.destroyed) {
            return;
        }
        state.destroyed = true;
        state.showing = false;
        if (adListener != null) {
            adListener.onAdClosed(this);
            adListener.onAdImpression(this);
        }
        if (showListener != null) {
            showListener.onAdDismissed(this);
        }
        adView = null;
    }

    @Override
    public String toString() {
        return "NativeAd2{source=" + adSource + ", page=" + pageId + ", placement=" + placementId
                + ", title=" + title + "}";
    }

    /**
     * Builds a new ad, or a copy of an existing one whose fields the setters then change.
     */
    public static class NativeAdBuilder {
        private final NativeAd2 ad = new NativeAd2();

        public NativeAdBuilder() {
        }

        public NativeAdBuilder(NativeAd2 from) {
            ad.state = from.state;
            ad.adSource = from.adSource;
            ad.adObject = from.adObject;
            ad.nativeAdType = from.nativeAdType;
            ad.adListener = from.adListener;
            ad.showListener = from.showListener;
            ad.adView = from.adView;
            ad.adId = from.adId;
            ad.title = from.title;
            ad.subTitle = from.subTitle;
            ad.description = from.description;
            ad.callToAction = from.callToAction;
            ad.rating = from.rating;
            ad.packageName = from.packageName;
            ad.iconUri = from.iconUri;
            ad.imageUri = from.imageUri;
            ad.placementId = from.placementId;
            ad.pageId = from.pageId;
            ad.adIndex = from.adIndex;
            ad.priority = from.priority;
            ad.ttl = from.ttl;
            ad.loadTime = from.loadTime;
            ad.createTime = from.createTime;
            ad.style = from.style;
            ad.layout = from.layout;
            ad.scene = from.scene;
            ad.category = from.category;
            ad.extra = from.extra;
            ad.ctaClickOnly = from.ctaClickOnly;
            ad.video = from.video;
        }

        public NativeAd2 build() {
            return ad;
        }

        public NativeAdBuilder setAdSource(int adSource) {
            ad.adSource = adSource;
            return this;
        }

        public NativeAdBuilder setAdObject(Object adObject) {
            ad.adObject = adObject;
            return this;
        }

        public NativeAdBuilder setAdType(NativeAdType type) {
            ad.nativeAdType = type;
            return this;
        }

        public NativeAdBuilder setNativeAdListener(NativeAdListener2 listener) {
            ad.adListener = listener;
            return this;
        }

        public NativeAdBuilder setShowListener(NativeAdCallback listener) {
            ad.showListener = listener;
            return this;
        }

        public NativeAdBuilder setPackageName(String packageName) {
            ad.packageName = packageName;
            return this;
        }

        public NativeAdBuilder setAdId(String adId) {
            ad.adId = adId;
            return this;
        }

        public NativeAdBuilder setTitle(String title) {
            ad.title = title;
            return this;
        }

        public NativeAdBuilder setSubTitle(String subTitle) {
            ad.subTitle = subTitle;
            return this;
        }

        public NativeAdBuilder setDescription(String description) {
            ad.description = description;
            return this;
        }

        public NativeAdBuilder setCallToAction(String callToAction) {
            ad.callToAction = callToAction;
            return this;
        }

        public NativeAdBuilder setRating(double rating) {
            ad.rating = rating;
            return this;
        }

        public NativeAdBuilder setIconUri(Uri iconUri) {
            ad.iconUri = iconUri;
            return this;
        }

        public NativeAdBuilder setImageUri(Uri imageUri) {
            ad.imageUri = imageUri;
            return this;
        }

        public NativeAdBuilder setPlacementId(String placementId) {
            ad.placementId = placementId;
            return this;
        }

        public NativeAdBuilder setPageId(int pageId) {
            ad.pageId = pageId;
            return this;
        }

        /**
         * Also the ad's priority: specs earlier in the slot config come first.
         */
        public NativeAdBuilder setAdIndex(int adIndex) {
            ad.adIndex = adIndex;
            ad.priority = adIndex;
            return this;
        }

        public NativeAdBuilder setTtl(long ttl) {
            ad.ttl = ttl;
            return this;
        }

        public NativeAdBuilder setLoadTime(long loadTime) {
            ad.loadTime = loadTime;
            return this;
        }

        public NativeAdBuilder setStyle(int style) {
            ad.style = style;
            return this;
        }

        public NativeAdBuilder setLayout(int layout) {
            ad.layout = layout;
            return this;
        }

        public NativeAdBuilder setScene(int scene) {
            ad.scene = scene;
            return this;
        }

        public NativeAdBuilder setCategory(int category) {
            ad.category = category;
            return this;
        }

        public NativeAdBuilder setExtra(String extra) {
            ad.extra = extra;
            return this;
        }

        public NativeAdBuilder setCtaClickOnly(boolean ctaClickOnly) {
            ad.ctaClickOnly = ctaClickOnly;
            return this;
        }

        public NativeAdBuilder setVideo(boolean video) {
            ad.video = video;
            return this;
        }
    }
}

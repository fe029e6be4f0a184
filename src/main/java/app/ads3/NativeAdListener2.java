/*
 * Per-source controller for a native ad: load, impression, click and close callbacks, binding the
 * ad into a VNativeAdView, and a refresh decision.
 */
package app.ads3;

import com.taltevel.ads.formats.NativeAd2;
import com.taltevel.ads.formats.VNativeAdView;

public interface NativeAdListener2 {
    void onAdLoaded2(NativeAd2 ads);
    void onAdImpression(NativeAd2 ads);
    void onAdClicked2(NativeAd2 ads);
    void bindNativeAdView(VNativeAdView nativeAdView, NativeAd2 ads);
    boolean shouldRefresh(NativeAd2 ads);
    void onAdClosed(NativeAd2 ads);
}

/*
 * Callback told when a single native ad loads and when it is dismissed.
 */
package app.ads;

import com.taltevel.ads.formats.NativeAd2;

public interface NativeAdCallback {
    void onAdLoaded(NativeAd2 ad);

    void onAdDismissed(NativeAd2 ad);
}

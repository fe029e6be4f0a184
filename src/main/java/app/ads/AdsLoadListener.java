/*
 * Callback for a batch load: either the loaded ads or the failure.
 */
package app.ads;

import com.taltevel.ads.formats.NativeAd2;

import java.util.List;

public interface AdsLoadListener {
    void onAdsLoaded(List<NativeAd2> ads);

    void onAdError(AdException adException);
}

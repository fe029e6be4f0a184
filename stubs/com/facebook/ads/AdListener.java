// Stand-in for Facebook Audience Network (com.facebook.ads), which is not served: loads fill with a plain ad built from the placement id.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}

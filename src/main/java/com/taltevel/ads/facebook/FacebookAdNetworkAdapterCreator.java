/*
 * Maps a creative config to a Facebook loader by source id: 25 is interstitial, 26 is rewarded and
 * 3 is native; other ids give null. buildExtras puts only the placement id into the Bundle, under
 * the key the Facebook loaders read back in load.
 */
package com.taltevel.ads.facebook;

import android.os.Bundle;

import app.ads3.AdFactory;
import app.ads.loader.AdLoader;
import policy.AdPolicy;
import size.AdSize2;
import policy.AdSlotConfig;

public class FacebookAdNetworkAdapterCreator implements AdFactory {
    @Override
    public AdLoader createAd(AdSlotConfig.AdCreativeConfig request) {
        // While ads are disabled or third-party networks are restricted, no Facebook loader is
        // created for any id.
        if (!AdPolicy.isEnabled() || AdPolicy.isRestricted()) {
            return null;
        }

        // Unknown ids fall through to null, the same result a policy block gives.
        if (request.getAdSource() == 25) {
            return new FacebookInterstitialAdapter();
        } else if (request.getAdSource() == 26) {
            return new FacebookRewardedAdapter();
        }else if (request.getAdSource() == 3) {
            return new FacebookNativeAdLoader(request.getNativeConfig());
        } else {
            return null;
        }
    }

    @Override
    public Bundle buildExtras(AdSlotConfig.AdCreativeConfig request, AdSize2 unitSize, AdSize2 viewSize) {
        Bundle extras = new Bundle();
        // The unit and view sizes are not used; only the placement id is passed on.
        extras.putString(FacebookKeys.placementKey, request.getPlacementId());

        return extras;
    }
}

package com.taltevel.ads.facebook;

import android.os.Bundle;

import app.ads3.AdFactory;
import app.ads.loader.AdLoader;
import policy.AdPolicy;
import sizes.AdSize2;
import slot.AdSlotConfig;

public class FacebookAdNetworkAdapterCreator implements AdFactory {
    @Override
    public AdLoader createAd(AdSlotConfig.AdRequest2 request) {
        // While the policy is enabled and not restricted, no Facebook loader is created for any
        // id.
        if (AdPolicy.isEnabled() && !AdPolicy.isRestricted()) {
            return null;
        }

        // These ids match VirgoExtFacebook.sources. Any other id returns null.
        if (request.getSourceId() == 25) {
            return new FacebookInterstitialAdapter();
        } else if (request.getSourceId() == 26) {
            return new FacebookRewardedAdapter();
        }else if (request.getSourceId() == 3) {
            return new FacebookNativeAdLoader(request.getNativeConfig());
        } else {
            return null;
        }
    }

    @Override
    public Bundle buildExtras(AdSlotConfig.AdRequest2 request, AdSize2 unitSize, AdSize2 viewSize) {
        Bundle extras = new Bundle();
        // Only the placement id is passed, and the size arguments are unused. The loaders read it
        // back under the same key and fail when it is empty.
        extras.putString(FacebookKeys.placementKey, request.getPlacementId());

        return extras;
    }
}

package com.taltevel.ads.admob;

import android.content.Context;
import android.os.Bundle;

import app.ads3.AdFactory;
import config.AdConfig;
import app.ads.loader.AdLoader;
import size.AdSize2;
import policy.AdSlotConfig;

public class AdMobAdapterCreator implements AdFactory {
    Context context;

    AdMobAdapterCreator(Context ctx) {
        context = ctx;
    }

    @Override
    public AdLoader createAd(AdSlotConfig.AdCreativeConfig adSlot) {

        // While ads are disabled there is no loader for any source.
        if(AdConfig.getInstance(context).isAdsDisabled()) {
            return null;
        }

        if (adSlot.getAdSource() == 12) {
            return new AdMobBannerAdapter();
        } else if (adSlot.getAdSource() == 4) {
            return new AdMobNativeAdapter(adSlot.getNativeConfig());
        } else if (adSlot.getAdSource() == 10) {
            return new AdMobExpressAdapter();
        }
        else if (adSlot.getAdSource() == 11) {
            return new AdMobInterstitialAdapter();
        } else if(adSlot.getAdSource() == 15) {
            return new AdMobRewardedAdapter();
        }

        return null;
    }

    @Override
    public Bundle buildExtras(AdSlotConfig.AdCreativeConfig adSlot, AdSize2 adaptiveSize, AdSize2 specSize) {
        Bundle bundle = new Bundle();
        // The placement id is set for every source; each loader reports an error when it is empty.
        bundle.putString(AdMobSdk.unitKey, adSlot.getPlacementId());

        // Banners take the spec size and express ads the adaptive size. For other sources no width
        // or height is set, and the banner and express loaders read missing sizes as 0.
        if (adSlot.getAdSource() == 12) {
            bundle.putInt(AdMobSdk.widthKey, specSize.getWidth());
            bundle.putInt(AdMobSdk.heightKey, specSize.getHeight());
        }
        else if (adSlot.getAdSource() == 10) {
            bundle.putInt(AdMobSdk.widthKey, adaptiveSize.getWidth());
            bundle.putInt(AdMobSdk.heightKey, adaptiveSize.getHeight());
        }

        return bundle;
    }



}

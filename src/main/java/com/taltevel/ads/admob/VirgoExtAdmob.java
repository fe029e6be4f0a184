package com.taltevel.ads.admob;

import android.content.Context;

import app.ads3.AdFactory;
import app.ads3.NativeAdListener2;
import com.taltevel.ads.ext.IVirgoExt;

/**
 * Registers the AdMob adapters for sources 12, 4, 10, 11 and 15 with the host extension mechanism.
 */
public class VirgoExtAdmob implements IVirgoExt {
    // 12 banner, 4 native, 10 express, 11 interstitial, 15 rewarded
    static int[] sources = { 12, 4, 10, 11, 15 };
    private Context context;

    @Override
    public void init(Context context) {
        // Keeps the application context so creators built later do not hold on to an activity.
        this.context = context.getApplicationContext();
        AdMobSdk.initialize(context);
    }

    @Override
    public int[] supportedSources() {
        return sources;
    }

    @Override
    public AdFactory getAdNetworkAdapterCreator(int source) {
        // Must list the same codes as sources; any other code gets null.
        if(source == 12 || source == 4 || source == 10 || source == 11 || source == 15)
            return new AdMobAdapterCreator(context);

        return null;
    }

    @Override
    public NativeAdListener2 getVNativeAdController(int source) {
        if(source == 12)
            return new AdMobBannerAdapter.BannerViewController();

        if(source == 4)
            return new AdMobNativeAdapter.NativeViewController();

        if(source == 10)
            return new AdMobExpressAdapter.ExpressViewController();

        // Interstitial (11) and rewarded (15) have no view controller, so they get null here.
        return null;
    }
}

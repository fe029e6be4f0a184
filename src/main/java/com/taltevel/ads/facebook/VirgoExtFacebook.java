/*
 * Facebook plug-in. It advertises sources 26, 25 and 3, hands out a
 * FacebookAdNetworkAdapterCreator for any of them, and supplies a NativeAdListener2 per source.
 * init stores the application context in a static field. For the two full-screen sources, the
 * listener's only action is destroying the holder's SDK ad on impression.
 */
package com.taltevel.ads.facebook;

import android.content.Context;

import app.ads3.AdFactory;
import app.ads3.NativeAdListener2;
import com.taltevel.ads.ext.IVirgoExt;
import com.taltevel.ads.formats.NativeAd2;
import com.taltevel.ads.formats.VNativeAdView;

public class VirgoExtFacebook implements IVirgoExt {
    /**
     * Static, so all instances share it; it stays null until init runs.
     */
    public static Context context;
    static int[] sources = new int[] {
            26,// fb_rewarded
            25,// fb_interstitial
            3 //facebook
    };
    @Override
    public int[] supportedSources() {
        // The shared array itself is returned, so writing into it changes which ids
        // getAdNetworkAdapterCreator accepts.
        return sources;
    }

    @Override
    public AdFactory getAdNetworkAdapterCreator(int nativeSourceId) {
        int[] sources = VirgoExtFacebook.sources;
        // check is supported.
        boolean isSupported = false;
        // Linear search over the ids. For example, 25 matches and yields a creator, while 4
        // matches nothing and yields null.
        for (int sourceId : sources) {
            if (sourceId == nativeSourceId) {
                isSupported = true;
                break;
            }
        }

        if (isSupported) {
            return new FacebookAdNetworkAdapterCreator();
        }
        return null;
    }

    @Override
    public void init(Context context) {
        VirgoExtFacebook.context = context.getApplicationContext();
    }

    @Override
    public NativeAdListener2 getVNativeAdController(int sourceId) {
        NativeAdListener2 listener =null;
        switch (sourceId){
            case 3:
                // Native ads get the binder from FacebookNativeAdLoader; any id other than 3, 25
                // or 26 falls through the switch and gets null.
                listener = new FacebookNativeAdLoader.NativeAdBinder();
                break;
            case 25:
            case 26:
                listener = new NativeAdListener2() {
                    @Override
                    public void onAdLoaded2(NativeAd2 ad) {

                    }

                    @Override
                    public void bindNativeAdView(VNativeAdView view, NativeAd2 ad) {

                    }

                    @Override
                    public void onAdClicked2(NativeAd2 ad) {

                    }

                    @Override
                    public void onAdImpression(NativeAd2 ad) {
                        // On impression, the SDK ad of either holder type is destroyed; a missing
                        // or other ad object is ignored.
                        if(ad.getAdObject()==null){
                            return;
                        }
                        if(ad.getAdObject() instanceof FacebookRewardedAdapter2){
                            FacebookRewardedAdapter2 adapter2 = (FacebookRewardedAdapter2)ad.getAdObject();
                            if(adapter2!=null) {
                                adapter2.destroyAd();
                            }
                        }else if(ad.getAdObject() instanceof FacebookInterstitialAdapter2){
                            FacebookInterstitialAdapter2 adapter2 = (FacebookInterstitialAdapter2)ad.getAdObject();
                            if(adapter2!=null) {
                                adapter2.destroyAd();
                            }
                        }
                    }

                    @Override
                    public boolean shouldRefresh(NativeAd2 ad) {
                        // Full-screen Facebook ads are never refreshed.
                        return false;
                    }

                    @Override
                    public void onAdClosed(NativeAd2 ad) {

                    }
                };
                break;
        }
        return listener;
    }
}

/*
 * Holds a Facebook InterstitialAd that is handed in through setInterstitialAd, shows it when
 * canShowAd is called, and releases it when the ad closes. destroyAd clears the delegate as well
 * as destroying the SDK ad.
 */
package com.taltevel.ads.facebook;

import android.content.Context;

import com.facebook.ads.InterstitialAd;
import com.taltevel.ads.formats.NativeAd2;

import app.ads.FullScreenAdListener;
import app.ads3.AdLoadListener;

public class FacebookInterstitialAdapter2 extends FacebookBaseAdapter implements AdLoadListener{

    private InterstitialAd interstitialAd;

    @Override
    public void onAdLoadFailed(FullScreenAdListener listener) {
        super.onAdLoadFailed(listener);
    }
    @Override
    public boolean canShowAd(Context context, NativeAd2 nativeAd) {
        // Returns false without showing when no ad is set or it is not loaded, and false when
        // show() throws. It returns true only after show() returns normally.
        if(interstitialAd!=null && interstitialAd.isAdLoaded()){
            try{
                interstitialAd.show();
                return true;
            }catch (Exception e){
                return false;
            }
        }
        return false;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        // The close event reaches the delegate through super first. Only then are the delegate and
        // ad released, and canShowAd stays false until a new ad is set.
        this.destroyAd();
    }
    
    public void destroyAd() {
        clearDelegate();
        if(interstitialAd!=null){
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    public void setInterstitialAd(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }
}

// Stand-in for Google Mobile Ads (play-services-ads, pre-v20 API), which is not served: loads fill with a plain ad built from the request.
package com.google.android.gms.ads.formats;

/**
 * A native app-install ad whose texts are built from the unit id.
 */
public class NativeAppInstallAd {
    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }

    private final String unitId;

    public NativeAppInstallAd(String unitId) {
        this.unitId = unitId;
    }

    public CharSequence getHeadline() {
        return "Ad: " + unitId;
    }

    public CharSequence getBody() {
        return "A sample app from " + unitId;
    }

    public CharSequence getCallToAction() {
        return "Install";
    }

    public void destroy() {
    }
}

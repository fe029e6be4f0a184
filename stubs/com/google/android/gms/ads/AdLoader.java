// Stand-in for Google Mobile Ads (play-services-ads, pre-v20 API), which is not served: loads fill with a plain ad built from the request.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.formats.NativeAppInstallAd;

public class AdLoader {
    private final String adUnitId;
    private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
    private AdListener adListener;

    AdLoader(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static class Builder {
        private final AdLoader loader;

        public Builder(Context context, String adUnitId) {
            loader = new AdLoader(adUnitId);
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            loader.appInstallListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            loader.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return loader;
        }
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId) || appInstallListener == null) {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                    }
                    return;
                }
                appInstallListener.onAppInstallAdLoaded(new NativeAppInstallAd(adUnitId));
            }
        });
    }
}

/*
 * Sorts ads into native, interstitial and two single-type groups by the integer type each ad
 * reports. Supported ads are handed to the AdLoadListener stored as the ad's own object. The
 * caller's callback travels through that listener's onAdLoadFailed, either as is or wrapped. When
 * wrapped, a shared tips window appears when the ad is shown and hides on click or close.
 * showInterstitial instead drops the ad from AdCache and asks the listener whether it can be
 * shown. The show methods do nothing for unsupported ads or ads without such a listener.
 */
package app.ads;

import android.content.Context;
import android.os.Bundle;

import ads.loader.AdCache;
import app.ads3.AdLoadListener;
import com.taltevel.ads.formats.NativeAd2;
import com.taltevel.ads.internal.helper.InterstitialAdTipsWindow;

public class AdShowHelper {
    /**
     * Returns the ad's attached object only when it implements AdLoadListener. Any other object,
     * or none, gives null, and the show methods then do nothing.
     */
    private static AdLoadListener getInterstitialListener(NativeAd2 ad) {
        Object adl = ad.getAdObject();
        if (adl != null && adl instanceof AdLoadListener) {
            return (AdLoadListener) adl;
        }
        return null;
    }

    private static boolean isType33(NativeAd2 ad) {
        return ad.getAdType() == 33;
    }

    public static boolean isNativeType(NativeAd2 ad) {
        if (ad != null) {
            final int type = ad.getAdType();
            if (type == 11 || type == 25 || type == 17 || type == 20 || type == 22 || type == 18 || type == 13 || type == 8 || type == 31) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSupportedType(NativeAd2 ad) {
        // The native and interstitial checks tolerate null, but isType33 and isType32 read the
        // type directly, so a null ad must not reach this call.
        return isNativeType(ad) || isInterstitialType(ad) || isType33(ad) || isType32(ad);
    }

    public static boolean isInterstitialType(NativeAd2 ad) {
        if (ad != null) {
            final int type = ad.getAdType();
            if (type == 15 || type == 24 || type == 21 || type == 14 || type == 19 || type == 26 || type == 28) {
                return true;
            }
        }
        return false;
    }

    public static boolean isType32(NativeAd2 ad) {
        return ad.getAdType() == 32;
    }

    public static void showAd(final NativeAd2 ad, FullScreenAdListener callback) {
        if (isSupportedType(ad)) {
            AdLoadListener loadlistener = getInterstitialListener(ad);
            if (loadlistener != null) {
                loadlistener.onAdLoadFailed(callback);
            }
        }
    }

    public static void showAdWithTips(final NativeAd2 ad, final FullScreenAdListener callback, int showPosition) {
        if (isSupportedType(ad)) {
            AdLoadListener loadlistener = getInterstitialListener(ad);
            if (loadlistener != null) {
                final InterstitialAdTipsWindow tipsWindow = InterstitialAdTipsWindow.getInstance();
                // Wraps the caller's callback. Each override calls super first to keep the base
                // log line, then forwards the event when callback is non-null.
                loadlistener.onAdLoadFailed(new FullScreenAdListener() {

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        tipsWindow.hide();
                        if (callback != null) {
                            callback.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        tipsWindow.hide();
                        if (callback != null) {
                            callback.onAdClosed();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(String error) {
                        super.onAdFailedToLoad(error);
                        if (callback != null) {
                            callback.onAdFailedToLoad(error);
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        if (callback != null) {
                            callback.onAdLoaded();
                        }
                    }

                    @Override
                    public void onAdShown() {
                        super.onAdShown();
                        // The tips window appears only once the ad reports shown, at the caller's
                        // showPosition, and is hidden again by a click or close. A load failure
                        // leaves it untouched.
                        tipsWindow.show(showPosition);
                        if (callback != null) {
                            callback.onAdShown();
                        }
                    }

                    @Override
                    public void onRewarded(Bundle data) {
                        super.onRewarded(data);
                        if (callback != null) {
                            callback.onRewarded(data);
                        }
                    }
                });
            }
        }
    }

    public static boolean showInterstitial(Context context, NativeAd2 ad) {
        if (ad != null && isSupportedType(ad)) {
            // The ad leaves the cache before the listener is consulted, so it is removed even when
            // no listener exists or canShowAd returns false.
            AdCache.getInstance().removeAd(ad);
            AdLoadListener loadlistener = getInterstitialListener(ad);
            if (loadlistener != null) {
                return loadlistener.canShowAd(context, ad);
            }
        }
        return false;
    }
}

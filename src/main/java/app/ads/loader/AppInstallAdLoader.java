/*
 * Loads one app-install ad by building an AppInstallAd request from the Bundle's page and source
 * ids and posting its load to the main thread. The first returned ad is turned into a NativeAd2
 * for the callback's onLoaded; otherwise onError gets an AdException.
 */
package app.ads.loader;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.ads.AdException;
import appinstall.AppInstallAd;
import appinstall.AppInstallAdListener;
import com.taltevel.ads.formats.NativeAd2;
import type.NativeAdType;

import java.util.List;

public class AppInstallAdLoader implements AdLoader {

    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pendingRunnable;

    @Override
    public void load(Context context, final Bundle adInfo, final LoadCallback callback, final LoadListener listener) {
        // Only the application context is handed to the request, not the caller's possibly
        // shorter-lived context.
        context = context.getApplicationContext();

        final AppInstallAd request = new AppInstallAd(context);
        // Bundle.getInt yields 0 when a key is absent, so missing ids reach request.load as 0.
        final int pageId = adInfo.getInt("pageId");
        final int adSource = adInfo.getInt("adSource");

        request.setListener(new AppInstallAdListener() {
            @Override
            public void onAdsLoaded(List<AppInstallAd> ads) {
                // Only the first ad is used; a null or empty list counts as no fill.
                if (ads != null && ads.size() > 0) {
                    callback.onLoaded(adInfo, buildAppInstallAd(ads.get(0)));
                } else {
                    callback.onError(adInfo, new AdException("no fill"));
                }
            }

            @Override
            public void onError(String s) {
                callback.onError(adInfo, new AdException(s));
            }
        });

        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                request.load(1, pageId, adSource);
            }
        };

        // Posting makes request.load run on the main thread even when load is called from a
        // background thread, and load itself returns before the request starts.
        handler.post(pendingRunnable);
    }

    private NativeAd2 buildAppInstallAd(AppInstallAd ad) {
        NativeAd2.NativeAdBuilder builder = new NativeAd2.NativeAdBuilder().setAdSource(7).
                setAdObject(ad).
                setAdId(ad.getId()).
                setAdType(NativeAdType.AppInstall).
                setTitle(ad.getTitle()).
                setDescription(ad.getDescription()).
                setCallToAction(ad.getCallToAction()).
                setRating(ad.getRating()).
                setPackageName(ad.getPackageName());
        // A URL that fails to parse leaves that icon or image unset, and the ad is still built
        // with its other fields.
        try {
            builder.setIconUri(Uri.parse(ad.getIconUrl()));
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }

        try {
            builder.setImageUri(Uri.parse(ad.getImageUrl()));
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
        return builder.build();
    }
}

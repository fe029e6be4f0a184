/*
 * Loads one RTB ad on the main thread and hands the first result, converted to a NativeAd2, to the
 * callback. A null or empty list, or a load error, becomes an AdException with 30000 as its second
 * argument, and each outcome is logged under the ad_sdk tag.
 */
package app.ads.loader;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.ads.AdException;
import com.taltevel.ads.formats.NativeAd2;
import util.Logger;
import rtb.RtbAd;
import rtb.RtbAdListener;

import java.util.List;

public class RtbAdLoader implements AdLoader {

    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void load(Context context, final Bundle adInfo, final LoadCallback callback,
                     final LoadListener listener) {
        // Only the application context reaches the RtbAd request.
        context = context.getApplicationContext();

        final RtbAd request = new RtbAd(context);
        request.setListener(new RtbAdListener() {
            @Override
            public void onAdsLoaded(List<RtbAd> ads) {
                if (ads != null && ads.size() > 0) {
                    Logger.log("ad_sdk", "RTB ad loaded.");
                    callback.onLoaded(adInfo, buildAd(ads.get(0)));
                } else {
                    Logger.log("ad_sdk", "RTB ad load failed.");
                    callback.onError(adInfo, new AdException("no fill", 30000));
                }
            }

            @Override
            public void onError(String s) {
                Logger.log("ad_sdk", "RTB ad load failed.");
                callback.onError(adInfo, new AdException(s, 30000));
            }
        });

        // The request is posted rather than started inline, so it starts on the main thread and
        // load returns immediately.
        handler.post(new Runnable() {
            @Override
            public void run() {
                request.load(1);
            }
        });
    }

    /**
     * Maps the RTB fields onto a NativeAd2 with ad source 23; unlike the app-install builder it
     * sets no ad type, rating or package name.
     */
    private NativeAd2 buildAd(RtbAd rtbAd) {
        NativeAd2.NativeAdBuilder builder = new NativeAd2.NativeAdBuilder();
        builder.setAdSource(23).setAdObject(rtbAd).setAdId(rtbAd.getId()).setTitle(rtbAd.getTitle()).setDescription(rtbAd.getDescription())
                .setCallToAction(rtbAd.getCallToAction());

        // A parse failure for either URL is caught, so the ad is still returned without that URI.
        try {
            builder.setIconUri(Uri.parse(rtbAd.getIconUrl()));
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }

        try {
            builder.setImageUri(Uri.parse(rtbAd.getImageUrl()));
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
        return builder.build();
    }
}

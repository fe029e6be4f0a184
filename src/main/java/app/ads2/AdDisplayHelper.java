/*
 * Gates, requests and shows a full-screen ad for a slot. checkAndShow proceeds only when
 * VipManager.isNotVip() and AdManager.canShow both pass, optionally after a confirmation dialog. A
 * cached ad goes straight to showAdCard; otherwise loadAndShow shows a progress overlay, starts a
 * load and races it against a 5 s timeout. The static listener, isShown and isLoading are shared
 * by all calls, so only one such load should be pending at a time. Whichever of load result, load
 * error or timeout comes first claims the request, and the others do nothing. Load failures and
 * timeouts reach the callback with an empty message.
 */
package app.ads2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.ads.AdException;
import app.ads.AdShowHelper;
import app.ads.AdsLoadListener;
import app.ads.FullScreenAdListener;
import app.analytics.EventTracker;
import app.starter.VipManager;
import com.taltevel.ads.AdManager;
import com.taltevel.ads.formats.NativeAd2;
import com.nordavik.app.CameraApp;
import com.nordavik.app.R;
import com.nordavik.app.ad.CardAdActivity;
import com.nordavik.app.utility.ToastUtils;

import java.util.List;

public class AdDisplayHelper {
    /**
     * The listener of the latest loadAndShow; the timeout and showAdCard use it to unregister from
     * AdManager.
     */
    static AdsLoadListener listener;
    /**
     * isShown means the timeout has fired, and isLoading means an ad went to showAdCard or the load
     * failed. Each one blocks the other path.
     */
    static boolean isShown;
    static boolean isLoading;

    static void showHint() {
        showForbiddenToast();
    }

    /**
     * After 5 s, if no cached ad exists, none is being shown and the load has not failed, reports
     * failure. Setting isShown makes a later onAdsLoaded ignore its ad.
     */
    private static void scheduleTimeout(final Context context, final int slotId, AdProgressOverlay overlay, final String eventKey, final boolean showHint, final FullScreenAdListener callback) {
        // Cleared for each new request; the runnable below sets it again only if it wins the race.
        isShown = false;
        int timeoutMs = 5 * 1000;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Fires only when nothing is cached by then and no result or error has already
                // claimed the request. logDownloadAd gets 2 on each failure path here and in
                // onAdError, and 1 where an ad is shown.
                if (AdManager.getCachedAd(context, slotId) == null && !isLoading) {
                    EventTracker.logDownloadAd(eventKey, 2);
                    isShown = true;
                    // The overlay is dismissed only together with unregistering the listener,
                    // which loadAndShow assigns right after scheduling this runnable.
                    if (listener != null) {
                        overlay.dismiss();
                        AdManager.removeLoadListener(slotId, listener);
                    }
                    if (showHint) {
                        showHint();
                    }
                    if (callback != null) {
                        callback.onAdFailedToLoad("");
                    }
                }
            }
        }, timeoutMs);
    }

    private static void loadAndShow(final Context context, final int slotId, final FullScreenAdListener callback, final String eventKey, final boolean showHint) {
        // Order matters: the flag is cleared and the timeout armed before the load starts. The
        // listener is kept in the static field so the timeout and showAdCard can unregister it.
        isLoading = false;
        final AdProgressOverlay overlay = AdProgressOverlay.create(context);
        overlay.show();
        scheduleTimeout(context, slotId, overlay, eventKey, showHint, callback);
        AdManager.enableAndLoad(context.getApplicationContext(), slotId);
        listener = new AdsLoadListener() {
            @Override
            public void onAdsLoaded(List<NativeAd2> ads) {
                // Takes the first ad of the batch, so a non-empty list is assumed. Once isShown or
                // isLoading is set, later batches are ignored. Example: the timeout at 5 s sets
                // isShown, so a batch arriving at 6 s is dropped.
                if (!isShown && !isLoading) {
                    isLoading = true;
                    EventTracker.logDownloadAd(eventKey, 1);
                    showAdCard(context, slotId, ads.get(0), callback);
                    overlay.dismiss();
                }
            }

            @Override
            public void onAdError(AdException adException) {
                // Setting isLoading stops a still-pending timeout from reporting the same failure
                // a second time.
                isLoading = true;
                overlay.dismiss();
                AdManager.removeLoadListener(slotId, this);
                EventTracker.logDownloadAd(eventKey, 2);
                if (showHint) {
                    showHint();
                }
                if (callback != null) {
                    callback.onAdFailedToLoad("");
                }
            }
        };
        AdManager.addLoadListener(slotId, listener);
    }

    public static void preloadAd(Context context, int adMediationType) {
        try {
            // Loads only when isNotVip is true. Any Throwable, including one from VipManager, is
            // swallowed, so preloading never breaks its caller.
            boolean isVip = VipManager.getInstance().isNotVip();
            if (isVip) {
                AdManager.enableAndLoad(context, adMediationType);
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * Reports failure to callback while the app's manager is not ready. ad must be non-null. The
     * shared listener is removed first so a later delivery cannot show a second time. Native types
     * show as an interstitial with a 5 s argument, other supported types as a plain interstitial,
     * and unsupported types open CardAdActivity.
     */
    public static void showAdCard(Context context, int slotId, NativeAd2 ad, FullScreenAdListener callback) {
        AdManager.removeLoadListener(slotId, listener);
        if (!CameraApp.getInstance().isManagerReady()) {
            if (callback != null) {
                callback.onAdFailedToLoad("");
            }
            return;
        }
        if (AdShowHelper.isSupportedType(ad)) {
            if (AdShowHelper.isNativeType(ad)) {
                AdManager.showInterstitialAt(context.getApplicationContext(), slotId, callback, 5 * 1000);
            } else {
                AdManager.showInterstitial(context.getApplicationContext(), slotId, callback);
            }
        } else {
            EventTracker.logShowAd(slotId, "show_success");
            CardAdActivity.start(context, slotId, callback, null);
        }
    }

    public static boolean showAdIfAllowed(Context context, int slotId, FullScreenAdListener callback, String eventKey) {
        return showAdOrFallback(context, slotId, callback, eventKey, true);
    }

    public static boolean showAdOrFallback(Context context, int slotId, FullScreenAdListener callback, String event, boolean showHint) {
        return checkAndShow(context, slotId, callback, event, showHint, true);
    }

    /**
     * Returns false on every path, so the result does not say whether an ad was shown; outcomes
     * reach the caller through callback.
     */
    public static boolean checkAndShow(final Context context, final int slotId, final FullScreenAdListener callback, final String eventKey, final boolean showHint, boolean showDialog) {
        boolean isVip = VipManager.getInstance().isNotVip();
        if (!isVip) {
            EventTracker.logShowAd(slotId, "nocanshow");
            return false;
        }
        // Both refusals log nocanshow and do not call callback.
        boolean free = AdManager.canShow(context.getApplicationContext(), slotId);
        if (!free) {
            EventTracker.logShowAd(slotId, "nocanshow");
            return false;
        }

        // Without a dialog the ad is served at once. show_success is logged before the cache is
        // checked, and reason_noad follows when a load had to start.
        if (!showDialog) {
            EventTracker.logShowAd(slotId, "show_success");
            NativeAd2 ad = AdManager.getCachedAd(context, slotId);
            if (ad == null) {
                loadAndShow(context, slotId, callback, eventKey, showHint);
                EventTracker.logShowAd(slotId, "reason_noad");
            } else {
                EventTracker.logDownloadAd(eventKey, 1);
                showAdCard(context, slotId, ad, callback);
            }
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.ad_video_dialog, null);
            TextView tvYes = view.findViewById(R.id.ad_yes);
            TextView tvNo = view.findViewById(R.id.ad_no);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Not cancelable, so only the two buttons close the dialog. Declining logs the
            // rejection but does not notify callback.
            builder.setCancelable(false).setView(view);
            final AlertDialog dialog = builder.create();
            dialog.show();
            EventTracker.logEvent("adrq_dialog");
            tvYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    EventTracker.logShowVideoAd(eventKey, true);
                    EventTracker.logShowAd(slotId, "show_success");
                    NativeAd2 ad = AdManager.getCachedAd(context, slotId);
                    if (ad == null) {
                        loadAndShow(context, slotId, callback, eventKey, showHint);
                        EventTracker.logShowAd(slotId, "reason_noad");
                    } else {
                        EventTracker.logDownloadAd(eventKey, 1);
                        showAdCard(context, slotId, ad, callback);
                    }
                }
            });

            tvNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.logShowVideoAd(eventKey, false);
                    EventTracker.logShowAd(slotId, "user_reject");
                    dialog.dismiss();
                }
            });
        }
        return false;
    }

    private static void showForbiddenToast() {
        // Uses the application instance as context so the toast can appear without an activity.
        ToastUtils.makeToast(CameraApp.getInstance(), R.string.download_forbid_hint, Toast.LENGTH_SHORT).show();
    }
}

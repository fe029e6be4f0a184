package policy;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.ads.AppContextHolder;
import config.AdConfig;

/**
 * When ads may be shown, and how often each source and placement has been shown: today's count
 * and the last time, kept in the preferences "ad_policy".
 */
public class AdPolicy {
    private static AdPolicy instance;

    private final Context context;

    private AdPolicy(Context context) {
        this.context = context;
    }

    public static synchronized AdPolicy getInstance(Context context) {
        if (instance == null) {
            Context app = context != null ? context.getApplicationContext() : AppContextHolder.getContext();
            instance = new AdPolicy(app);
        }
        return instance;
    }

    /**
     * Ads are enabled unless the ad config switches them off.
     */
    public static boolean isEnabled() {
        return !AdConfig.getInstance(AppContextHolder.getContext()).isAdsDisabled();
    }

    /**
     * True when the config restricts third-party networks ("restricted": true).
     */
    public static boolean isRestricted() {
        return AdConfig.getInstance(AppContextHolder.getContext()).isRestricted();
    }

    /**
     * Whether the page may show an ad now: ads are on and the page is enabled.
     */
    public boolean canShow(int pageId) {
        return AdConfig.getInstance(context).isEnabled(pageId);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("ad_policy", Context.MODE_PRIVATE);
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /**
     * How many times the source and placement were shown today.
     */
    public int getCount(int adSource, String placementId) {
        if (context == null) {
            return 0;
        }
        return prefs().getInt("count_" + adSource + "_" + placementId + "_" + today(), 0);
    }

    /**
     * Wall-clock ms of the last show of the source and placement, 0 if never.
     */
    public long getLastTime(int adSource, String placementId) {
        if (context == null) {
            return 0;
        }
        return prefs().getLong("last_" + adSource + "_" + placementId, 0);
    }

    /**
     * Counts one show of the source and placement, now.
     */
    public void recordShown(int adSource, String placementId) {
        if (context == null) {
            return;
        }
        prefs().edit()
                .putInt("count_" + adSource + "_" + placementId + "_" + today(), getCount(adSource, placementId) + 1)
                .putLong("last_" + adSource + "_" + placementId, System.currentTimeMillis())
                .apply();
    }
}

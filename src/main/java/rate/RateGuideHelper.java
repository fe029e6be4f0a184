package rate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import app.config.AppConfig;

/**
 * The rating guide: remembers that it was shown, and opens the app's page in the Play Store.
 */
public class RateGuideHelper {
    private static volatile RateGuideHelper instance;

    private RateGuideHelper() {
    }

    public static RateGuideHelper getInstance() {
        if (instance == null) {
            synchronized (RateGuideHelper.class) {
                if (instance == null) {
                    instance = new RateGuideHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Kept in AppConfig, so the guide counts as shown across restarts.
     */
    public void markGuideShown() {
        AppConfig.getInstance().putBoolean("rate_guide_shown", true);
    }

    /**
     * An ACTION_VIEW on the app's Play Store page; a device with nothing to open it only logs.
     */
    public static void openRatePage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}

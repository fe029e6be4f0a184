package app.ads;

import com.nordavik.app.R;

/**
 * Layouts of the ad screens.
 */
public final class LayoutIds {
    public static final int activityInsertAd = R.layout.activity_insert_ad;
    public static final int insertNativeAd = R.layout.insert_native_ad;
    public static final int interstitialTips = R.layout.interstitial_tips;
}

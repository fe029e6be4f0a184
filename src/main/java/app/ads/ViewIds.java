package app.ads;

import com.nordavik.app.R;

/**
 * View ids in the ad screens' layouts.
 */
public final class ViewIds {
    public static final int adContainer = R.id.ad_container;
    public static final int closeButton = R.id.ad_close;
    public static final int titleText = R.id.ad_title;
    public static final int subTitleText = R.id.ad_subtitle;
    public static final int bodyText = R.id.ad_body;
    public static final int ctaText = R.id.ad_cta;
    public static final int mediaView = R.id.ad_media;
    public static final int adBadge = R.id.ad_badge;
    public static final int tipsText = R.id.ad_tips;
}

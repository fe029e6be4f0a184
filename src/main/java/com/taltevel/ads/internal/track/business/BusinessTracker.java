package com.taltevel.ads.internal.track.business;

import com.taltevel.ads.formats.NativeAd2;

import util.Logger;

/**
 * Business events of the ad pipeline (expired cache entries, failed loads and requests), written
 * to the log under the tag "ad_business".
 */
public class BusinessTracker implements JSONConstants {

    public static void trackAdExpired(NativeAd2 ad) {
        if (ad != null) {
            Logger.log("ad_business", "ad_expired " + KEY_PAGE_ID + "=" + ad.getPageId() + " " + KEY_SOURCE + "="
                    + ad.getAdSource() + " " + KEY_PLACEMENT_ID + "=" + ad.getPlacementId());
        }
    }

    public static void trackLoadFailure(int pageId, long loadTime, String message) {
        Logger.log("ad_business", "load_failure " + KEY_PAGE_ID + "=" + pageId + " time=" + loadTime + " msg=" + message);
    }

    public static void trackRequestError(int pageId, int adSource, String placementId, int code, long loadTime) {
        Logger.log("ad_business", "request_error " + KEY_PAGE_ID + "=" + pageId + " " + KEY_SOURCE + "=" + adSource
                + " " + KEY_PLACEMENT_ID + "=" + placementId + " code=" + code + " time=" + loadTime);
    }
}

package stats;

import com.taltevel.ads.formats.NativeAd2;

import java.util.List;

import app.ads.AppContextHolder;
import policy.AdPolicy;
import util.Logger;

/**
 * Records the state of ad loads and shows: load and request results go to the log under the tag
 * "ad_state"; a closed ad counts as one show for AdPolicy.
 */
public class AdStateTracker {

    public static void trackLoadFailure(int pageType, long loadTime, int pageId, String errors) {
        Logger.log("ad_state", "load failure pageType:" + pageType + " pageId:" + pageId + " loadTime:" + loadTime + " errors:" + errors);
    }

    public static void trackLoadSuccess(List<NativeAd2> ads, int pageType, int pageId, long loadTime, boolean fromCache) {
        Logger.log("ad_state", "load success pageType:" + pageType + " pageId:" + pageId + " count:" + (ads == null ? 0 : ads.size())
                + " loadTime:" + loadTime + " fromCache:" + fromCache);
    }

    public static void trackRequestError(int adSource, int code, String message, int pageId, long loadTime, String placementId) {
        Logger.log("ad_state", "request error source:" + adSource + " code:" + code + " msg:" + message + " pageId:" + pageId
                + " loadTime:" + loadTime + " placementId:" + placementId);
    }

    public static void trackRequestSuccess(long loadTime, NativeAd2 ad) {
        Logger.log("ad_state", "request success loadTime:" + loadTime + " ad:" + ad);
    }

    /**
     * The ad was closed, rewarded or not. A null ad (closed before it was built) is ignored.
     */
    public static void trackClosed(NativeAd2 ad, boolean rewarded) {
        if (ad == null) {
            return;
        }
        ad.setShowing(false);
        AdPolicy.getInstance(AppContextHolder.getContext()).recordShown(ad.getAdSource(), ad.getPlacementId());
        Logger.log("ad_state", "closed rewarded:" + rewarded + " ad:" + ad);
    }

    public static void setShowing(NativeAd2 ad, boolean showing) {
        if (ad != null) {
            ad.setShowing(showing);
        }
    }
}

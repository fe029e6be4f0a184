/*
 * Keeps one loaded ad per cache key in a process-wide singleton, so a later request for the same
 * placement and source can reuse it instead of loading again. AdRequest2 stores each freshly
 * loaded ad through putAd and checks getAd before calling its adapter. getAds runs the same lookup
 * for every creative spec that a page's slot config lists. Expired entries are dropped only when
 * they are read, and all access goes through methods synchronized on the single instance.
 */
package ads.loader;

import android.text.TextUtils;

import util.Logger;

import com.taltevel.ads.formats.NativeAd2;
import com.taltevel.ads.internal.track.business.BusinessTracker;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.ads.AppContextHolder;
import policy.AdSlotConfig;
import config.AdConfig;

public class AdCache {
    /**
     * Maps each cache key to its ad. The override defers to LinkedHashMap's default, so entries
     * leave only through removeAd or an expired read.
     */
    private Map<String, NativeAd2> entries = new LinkedHashMap<String, NativeAd2>() {
        protected boolean removeEldestEntry(Map.Entry<String, NativeAd2> eldest) {
            return super.removeEldestEntry(eldest);
        }
    };

    private AdCache() {
    }

    // sources 20/24 and 21/22 each share one cache slot regardless of placement
    private String getKey(String placementId, int adSource){
        if (adSource == 20 || adSource == 24){
            return String.valueOf(24);
        }
        if (adSource == 22 || adSource == 21) {
            return String.valueOf(21);
        }
        // Any other source keys on placement and source: placement "p1" with source 5 gives
        // "p1_5", and a null or empty placement gives "_5".
        return (TextUtils.isEmpty(placementId) ? "" : placementId) + "_" + adSource;
    }

    private static volatile AdCache instance;

    public static AdCache getInstance() {
        if (instance == null) {
            synchronized (AdCache.class) {
                if (instance == null) {
                    instance = new AdCache();
                }
            }
        }
        return instance;
    }



    private void trackExpired(NativeAd2 ad2) {
        BusinessTracker.trackAdExpired(ad2);
    }

    public synchronized NativeAd2 getAd(String placementId, int adSource) {
        NativeAd2 ad2 = entries.get(getKey(placementId, adSource));
        if (ad2 != null) {
            // An expired hit is removed and reported here, so the caller sees a miss and goes on
            // to load a new ad.
            if (ad2.isExpired()) {
                // remove expired ad
                removeAd(ad2);
                trackExpired(ad2);
                ad2.markExpired();
                return null;
            }
            Logger.debug("ad_sdk", "get ad from Cache:" + ad2.getPageId() + " " + ad2.getPlacementId() + " " + ad2.getAdSource() + " " + ad2);
            // A hit stays in the map, so repeated reads return the same ad until it expires or is
            // replaced. When the slot is shared, for example an ad stored for source 20 and read
            // for source 24 with another placement, a copy carrying the requested placement and
            // source is returned instead.
            if (ad2.getAdSource() == adSource && TextUtils.equals(placementId, ad2.getPlacementId())) {
                return ad2;
            } else {
                Logger.debug("ad_sdk", "reuse ad from Cache:" + ad2.getPageId() + " " + placementId + " " + adSource + " " + ad2);
                return new NativeAd2.NativeAdBuilder(ad2)
                        .setPlacementId(placementId)
                        .setAdSource(adSource)
                        .build();
            }
        }
        return null;
    }

    /**
     * Returns only the hits, in the order of the slot's specs, and returns an empty list when the
     * page has no config or no specs.
     */
    public synchronized List<NativeAd2> getAds(int pageId) {
        List<NativeAd2> results = new ArrayList<>();
        AdSlotConfig adSlotConfig = AdConfig.getInstance(AppContextHolder.getContext()).getSlotConfig(pageId);
        if (adSlotConfig != null) {
            List<AdSlotConfig.AdCreativeConfig> requests = adSlotConfig.getAdSpecs();
            if (requests != null) {
                for (AdSlotConfig.AdCreativeConfig adRequest : requests) {
                    NativeAd2 ad2 = getAd(adRequest.getPlacementId(), adRequest.getAdSource());
                    if (ad2 != null) {
                        results.add(ad2);
                    }
                }
            }
        }
        return results;
    }

    public synchronized void putAd(NativeAd2 ad2) {
        // Replaces any ad already held under the same key, including one stored by the other
        // source of a shared pair.
        entries.put(getKey(ad2.getPlacementId(), ad2.getAdSource()), ad2);
        Logger.debug("ad_sdk", "put ad to Cache:" + ad2.getPageId() + " " + ad2.getPlacementId() + " " + ad2.getAdSource() + " " + ad2);
    }

    public synchronized void removeAd(NativeAd2 ad2) {
        entries.remove(getKey(ad2.getPlacementId(), ad2.getAdSource()));
        Logger.debug("ad_sdk", "remove ad from Cache:" + ad2.getPageId() + " " + ad2.getPlacementId() + " " + ad2.getAdSource() + " " + ad2);
    }
}

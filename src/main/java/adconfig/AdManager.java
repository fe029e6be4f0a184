package adconfig;

import com.nordavik.app.CameraApp;

import config.AdConfig;
import policy.AdSlotConfig;

/**
 * What the ad config says about each page's slot, for screens that show a slot's ad themselves
 * and decide whether to refill its cache.
 */
public class AdManager {

    public enum AdState {
        /** The page has no enabled slot: nothing is shown or loaded. */
        DISABLED,
        /** The slot is enabled: once its ad is shown the next one is loaded into the cache. */
        PRELOAD_AFTER_SHOW
    }

    private static AdManager instance;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * The state of the page whose id is given as a string, or null for an id that is not a number.
     */
    public AdState getAdState(String pageId) {
        int page;
        try {
            page = Integer.parseInt(pageId);
        } catch (NumberFormatException e) {
            return null;
        }
        AdConfig config = AdConfig.getInstance(CameraApp.getInstance());
        config.ensureLoaded();
        AdSlotConfig slot = config.getSlotConfig(page);
        return slot != null && slot.isEnabled() ? AdState.PRELOAD_AFTER_SHOW : AdState.DISABLED;
    }
}

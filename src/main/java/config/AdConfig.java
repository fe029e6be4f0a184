package config;

import android.content.Context;
import android.util.SparseArray;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import policy.AdSlotConfig;
import util.Logger;

/**
 * The app's ad config: per page slot configs, per source cache ttls, the networks' app ids and a
 * global switch. It is read once from the asset ad_config.json.
 */
public class AdConfig {
    static final String ASSET_NAME = "ad_config.json";
    private static final long DEFAULT_CACHE_TTL = 60 * 60 * 1000L;

    private static AdConfig instance;

    private Context context;
    private boolean loaded;
    private String configJson = "";
    private boolean adsDisabled;
    private boolean restricted;
    private int version;
    private long refreshInterval;
    private JSONObject cacheTtls = new JSONObject();
    private SparseArray<AdSlotConfig> slots = new SparseArray<>();

    private AdConfig(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    /**
     * The one config of the process. The first non-null context given is kept (as its application
     * context) for loading.
     */
    public static synchronized AdConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AdConfig(context);
        } else if (instance.context == null && context != null) {
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    /**
     * Reads the config if it has not been read yet. Without a context or asset the config stays
     * empty: every page is disabled.
     */
    public synchronized void ensureLoaded() {
        if (loaded || context == null) {
            return;
        }
        loaded = true;
        try {
            parse(readAsset(context, ASSET_NAME));
        } catch (Exception e) {
            Logger.log("ad_sdk", "ad config not loaded: " + e);
        }
    }

    private static String readAsset(Context context, String name) throws IOException {
        InputStream in = context.getAssets().open(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    void parse(String json) throws Exception {
        JSONObject root = new JSONObject(json);
        configJson = json;
        adsDisabled = root.optBoolean("disabled", false);
        restricted = root.optBoolean("restricted", false);
        version = root.optInt("version", 0);
        refreshInterval = root.optLong("refreshInterval", 0);
        JSONObject ttls = root.optJSONObject("cacheTtl");
        cacheTtls = ttls != null ? ttls : new JSONObject();
        SparseArray<AdSlotConfig> parsed = new SparseArray<>();
        for (AdSlotConfig slot : AdSlotConfig.listFromJson(root.optJSONArray("pages"))) {
            parsed.put(slot.getPageId(), slot);
        }
        slots = parsed;
    }

    /**
     * The slot config of a page, or null when the config has none.
     */
    public AdSlotConfig getSlotConfig(int pageId) {
        ensureLoaded();
        return slots.get(pageId);
    }

    /**
     * True when ads are on and the page has an enabled slot.
     */
    public boolean isEnabled(int pageId) {
        AdSlotConfig slot = getSlotConfig(pageId);
        return !isAdsDisabled() && slot != null && slot.isEnabled();
    }

    public boolean isAdsDisabled() {
        ensureLoaded();
        return adsDisabled;
    }

    /**
     * True when third-party networks are restricted (no Facebook loads).
     */
    public boolean isRestricted() {
        ensureLoaded();
        return restricted;
    }

    /**
     * The config's version number.
     */
    public int getAppConfig() {
        ensureLoaded();
        return version;
    }

    /**
     * ms between two refreshes of a page's auto-refreshing ad view; 0 means no refresh. One value
     * serves every page.
     */
    public long getRefreshInterval(int pageId) {
        ensureLoaded();
        return refreshInterval;
    }

    /**
     * ms a loaded ad of the source stays usable in the cache.
     */
    public long getCacheTtl(int adSource) {
        ensureLoaded();
        return cacheTtls.optLong(String.valueOf(adSource), DEFAULT_CACHE_TTL);
    }

    /**
     * The whole config as JSON text ("" before it is loaded); the networks read their own part,
     * e.g. "adMob": {"appId": ...}.
     */
    public String getConfigJson() {
        ensureLoaded();
        return configJson;
    }
}

package policy;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad config of one page (slot): whether it shows ads, how it loads them (0 waterfall, 1
 * serial) and the network specs to request, in priority order.
 */
public class AdSlotConfig {
    private int pageId;
    private boolean enabled;
    private int loadType;
    private int style;
    private int layout;
    private int scene;
    private int category;
    private String extra;
    private List<AdCreativeConfig> adSpecs = new ArrayList<>();

    /**
     * One network request of a slot: source id, the network's placement id and its timing.
     */
    public static class AdCreativeConfig {
        private int adSource;
        private String placementId;
        private int adIndex;
        private long getDelay;
        private long waitDelay;
        private long rewardInterval;
        private int rewardDailyMaxCount;
        private boolean nativeConfig;
        private int totalCount;
        private int position;

        static AdCreativeConfig fromJson(JSONObject json, int index) {
            AdCreativeConfig spec = new AdCreativeConfig();
            spec.adSource = json.optInt("source");
            spec.placementId = json.optString("placementId");
            spec.adIndex = json.optInt("index", index);
            spec.getDelay = json.optLong("getDelay", 0);
            spec.waitDelay = json.optLong("waitDelay", 5000);
            spec.rewardInterval = json.optLong("rewardInterval", 0);
            spec.rewardDailyMaxCount = json.optInt("rewardDailyMaxCount", Integer.MAX_VALUE);
            spec.nativeConfig = json.optBoolean("cacheMedia", false);
            return spec;
        }

        public int getAdSource() {
            return adSource;
        }

        public String getPlacementId() {
            return placementId;
        }

        public int getAdIndex() {
            return adIndex;
        }

        /** ms from the load start until this request is sent. */
        public long getGetDelay() {
            return getDelay;
        }

        /** ms from the load start the loader waits for this request. */
        public long getWaitDelay() {
            return waitDelay;
        }

        /** Seconds that must pass between two shows of this source and placement. */
        public long getRewardInterval() {
            return rewardInterval;
        }

        public int getRewardDailyMaxCount() {
            return rewardDailyMaxCount;
        }

        /** For native ads: whether the network should cache the media before reporting the load. */
        public boolean getNativeConfig() {
            return nativeConfig;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    static AdSlotConfig fromJson(JSONObject json) {
        AdSlotConfig slot = new AdSlotConfig();
        slot.pageId = json.optInt("pageId");
        slot.enabled = json.optBoolean("enabled", true);
        slot.loadType = json.optInt("loadType", 0);
        slot.style = json.optInt("style");
        slot.layout = json.optInt("layout");
        slot.scene = json.optInt("scene");
        slot.category = json.optInt("category");
        slot.extra = json.optString("extra");
        JSONArray specs = json.optJSONArray("specs");
        if (specs != null) {
            for (int i = 0; i < specs.length(); i++) {
                JSONObject spec = specs.optJSONObject(i);
                if (spec != null) {
                    slot.adSpecs.add(AdCreativeConfig.fromJson(spec, i));
                }
            }
        }
        return slot;
    }

    /**
     * Reads a list of slots, e.g. the "pages" array of the ad config.
     */
    public static List<AdSlotConfig> listFromJson(JSONArray pages) {
        List<AdSlotConfig> slots = new ArrayList<>();
        if (pages != null) {
            for (int i = 0; i < pages.length(); i++) {
                JSONObject page = pages.optJSONObject(i);
                if (page != null) {
                    slots.add(fromJson(page));
                }
            }
        }
        return slots;
    }

    public int getPageId() {
        return pageId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getLoadType() {
        return loadType;
    }

    public List<AdCreativeConfig> getAdSpecs() {
        return adSpecs;
    }

    public int getStyle() {
        return style;
    }

    public int getLayout() {
        return layout;
    }

    public int getScene() {
        return scene;
    }

    public int getCategory() {
        return category;
    }

    public String getExtra() {
        return extra;
    }
}

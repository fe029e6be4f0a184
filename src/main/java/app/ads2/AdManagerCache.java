package app.ads2;

import android.content.Context;
import android.util.SparseArray;

import app.ads.AdsLoadListener;
import app.starter.VipManager;
import com.taltevel.ads.AdLoader;

/**
 * Keeps one cache object per slot id in a static map. Each load call builds a fresh AdLoader bound
 * to the caller's listener, and loads only when the loader allows showing and
 * VipManager.isNotVip() holds.
 */
public class AdManagerCache {
    private static SparseArray<AdManagerCache> instances = new SparseArray<>();

    private AdLoader adLoader;

    private int slotId;

    private AdManagerCache(int slotId) {
        this.slotId = slotId;
    }

    public static AdManagerCache getInstance(int slotId) {
        AdManagerCache ins = instances.get(slotId);
        if (ins == null) {
            ins = new AdManagerCache(slotId);
            instances.put(slotId, ins);
        }
        return ins;
    }

    /**
     * Resets only the most recent loader; the per-slot object stays in the map for reuse.
     */
    public void release() {
        if (adLoader != null) {
            adLoader.reset();
        }
    }

    public void load(Context context, final AdsLoadListener loadListener) {
        AdLoader.Builder builder = new AdLoader.Builder(context.getApplicationContext(), slotId);
        builder.setLoadListener(loadListener);
        // Replaces any earlier loader, so a later release affects only this one.
        adLoader = builder.build();
        if (adLoader.canShow()) {
            if (VipManager.getInstance().isNotVip()) {
                adLoader.loadAds();
            }
        }
    }
}

package cache;

import java.util.ArrayList;
import java.util.List;

import app.wire.FilterItem;

/**
 * The store's filters that are not in the home list yet; StickerManager registers them on every
 * remote load and appends them to the materials.
 */
public class MaterialCache {
    private static MaterialCache instance;
    private final List<FilterItem> registered = new ArrayList<>();

    public static MaterialCache getInstance() {
        if (instance == null) {
            instance = new MaterialCache();
        }
        return instance;
    }

    /**
     * Replaces what was registered before.
     */
    public synchronized void register(List<FilterItem> materials) {
        registered.clear();
        registered.addAll(materials);
    }

    public synchronized List<FilterItem> getRegistered() {
        return new ArrayList<>(registered);
    }
}

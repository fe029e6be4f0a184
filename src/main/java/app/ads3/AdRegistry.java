/*
 * Process-wide registry of ad sources, filled by register from network extensions and read by
 * source id. Each id can map to one AdFactory and one NativeAdListener2, held in separate
 * SparseArrays. keys records each source in first-registration order without duplicates, so it can
 * hold ids that have no factory. The two getters and register are synchronized on the instance.
 */
package app.ads3;

import android.content.Context;
import android.util.SparseArray;

import com.taltevel.ads.ext.IVirgoExt;

import java.util.ArrayList;
import java.util.List;

public class AdRegistry {

    public static final AdRegistry instance = new AdRegistry();

    private SparseArray<AdFactory> factories = new SparseArray<>();
    private SparseArray<NativeAdListener2> listeners = new SparseArray<>();
    private List<Integer> keys = new ArrayList<>();

    public synchronized AdFactory getFactory(int type) {
        return factories.get(type);
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public List<Integer> getKeys() {
        return keys;
    }

    public synchronized NativeAdListener2 getListener(int type) {
        return listeners.get(type);
    }

    /**
     * Builds a new list on each call, holding only ids that have a factory, in SparseArray's
     * ascending key order.
     */
    public List<Integer> listFactoryKeys() {
        List<Integer> keys = new ArrayList<>();
        int size = factories.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                keys.add(factories.keyAt(i));
            }
        }
        return keys;
    }

    /**
     * Starts a network extension and registers the factory and view controller it gives for each
     * source it serves. A source registered again keeps the newest.
     */
    public synchronized void register(Context context, IVirgoExt ext) {
        ext.init(context);
        for (int source : ext.supportedSources()) {
            AdFactory factory = ext.getAdNetworkAdapterCreator(source);
            // A null factory leaves any earlier factory for this source in place.
            if (factory != null) {
                factories.put(source, factory);
            }
            NativeAdListener2 listener = ext.getVNativeAdController(source);
            // A null controller likewise leaves an earlier one in place.
            if (listener != null) {
                listeners.put(source, listener);
            }
            // A linear contains() check keeps each id once, even when several extensions serve the
            // same source.
            if (!keys.contains(source)) {
                keys.add(source);
            }
        }
    }
}

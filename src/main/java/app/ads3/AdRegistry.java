package app.ads3;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class AdRegistry {

    /**
     * Single shared registry that looks up ad factories and listeners by their integer ad type.
     */
    public static final AdRegistry instance = new AdRegistry();

    private SparseArray<AdFactory> factories = new SparseArray<>();
    private SparseArray<NativeAdListener2> listeners = new SparseArray<>();
    private List<Integer> keys = new ArrayList<>();

    /**
     * Returns null when no factory is registered for the type.
     */
    public synchronized AdFactory getFactory(int type) {
        return factories.get(type);
    }

    public List<Integer> getKeys() {
        return keys;
    }

    public synchronized NativeAdListener2 getListener(int type) {
        return listeners.get(type);
    }

    /**
     * Returns a new list of registered factory types in ascending order, or an empty list when
     * none are registered.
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
}

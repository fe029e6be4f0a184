package util;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide objects by key, for handing an object to a screen an Intent cannot carry it to.
 */
public class ObjectStore {
    private static final ObjectStore instance = new ObjectStore();

    private final Map<String, Object> objects = new HashMap<>();

    public static ObjectStore getInstance() {
        return instance;
    }

    public synchronized void put(String key, Object value) {
        objects.put(key, value);
    }

    public synchronized Object get(String key) {
        return objects.get(key);
    }

    public synchronized Object remove(String key) {
        return objects.remove(key);
    }
}

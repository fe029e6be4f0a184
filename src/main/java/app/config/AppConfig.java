package app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * App-wide settings kept in one SharedPreferences file. Every getter falls back to the value
 * AppConfigDefaults holds for the key. Every put is applied at once and then reported to the
 * registered listeners on the main thread.
 */
public final class AppConfig {
    public static final String PREFS_NAME = "app_config";

    /**
     * Told about every key written through AppConfig.
     */
    public interface ConfigListener {
        void onConfigEvent(ConfigEvent<?> configEvent);
    }

    /**
     * One written key and the value it now holds.
     */
    public static final class ConfigEvent<T> {
        private final String key;
        private final T value;

        public ConfigEvent(String key, T value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public T getValue() {
            return value;
        }

        public boolean hasKey(String name) {
            return key != null && key.equals(name);
        }
    }

    private static volatile AppConfig instance;

    private final SharedPreferences preferences;
    private final AppConfigDefaults defaults;
    private final List<ConfigListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AppConfig(Context context, AppConfigDefaults defaults) {
        this.preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.defaults = defaults != null ? defaults : new AppConfigDefaults();
    }

    /**
     * Must run once, before any getInstance; later calls keep the first instance.
     */
    public static void init(Context context, AppConfigDefaults defaults) {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig(context, defaults);
                }
            }
        }
    }

    public static AppConfig getInstance() {
        AppConfig config = instance;
        if (config == null) {
            throw new IllegalStateException("AppConfig.init has not been called");
        }
        return config;
    }

    public static SharedPreferences getPreferences() {
        return getInstance().preferences;
    }

    public void addListener(ConfigListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ConfigListener listener) {
        listeners.remove(listener);
    }

    public int getInt(String key) {
        return preferences.getInt(key, defaults.getInt(key));
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public long getLong(String key) {
        return preferences.getLong(key, defaults.getLong(key));
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, defaults.getBoolean(key));
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public String getString(String key) {
        return preferences.getString(key, defaults.getString(key));
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /**
     * Returns a copy, so callers may change it and put it back.
     */
    public Set<String> getStringSet(String key) {
        Set<String> stored = preferences.getStringSet(key, null);
        return new HashSet<>(stored != null ? stored : defaults.getStringSet(key));
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
        notifyChanged(key, value);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
        notifyChanged(key, value);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
        notifyChanged(key, value);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
        notifyChanged(key, value);
    }

    public void putStringSet(String key, Set<String> value) {
        Set<String> copy = value != null ? new HashSet<>(value) : null;
        preferences.edit().putStringSet(key, copy).apply();
        notifyChanged(key, copy);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
        notifyChanged(key, null);
    }

    private <T> void notifyChanged(String key, T value) {
        if (listeners.isEmpty()) {
            return;
        }
        final ConfigEvent<T> event = new ConfigEvent<>(key, value);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(event);
        } else {
            mainHandler.post(() -> dispatch(event));
        }
    }

    private void dispatch(ConfigEvent<?> event) {
        for (ConfigListener listener : listeners) {
            listener.onConfigEvent(event);
        }
    }
}

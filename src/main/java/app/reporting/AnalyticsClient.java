package app.reporting;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import app.ads.AppContextHolder;

/**
 * The one place every analytics event goes through. Each logged event is written to logcat under
 * the tag "Analytics" as {@code name {key=value, ...}}, unless the applied event config turns it
 * off.
 * <p>
 * The "events" config is a JSON object; its "disabled" array names the events that are not logged,
 * e.g. {@code {"disabled":["event_any_start","event_hot_start"]}}. An event not named there is
 * logged. The last config applied is stored, so {@link #prepare()} restores it on the next launch
 * before a new one arrives.
 */
public class AnalyticsClient {
    public static final String TAG = "Analytics";

    private static final String PREFS_NAME = "analytics_client";
    private static final String KEY_EVENT_CONFIG = "event_config";

    private static volatile AnalyticsClient instance;

    /**
     * Replaced as a whole on every applied config, never changed in place, so readers need no lock.
     */
    private volatile Set<String> disabledEvents = Collections.emptySet();
    private final Map<String, Object> userProperties = new LinkedHashMap<>();
    private boolean configApplied;

    private AnalyticsClient() {
    }

    public static AnalyticsClient getInstance() {
        if (instance == null) {
            synchronized (AnalyticsClient.class) {
                if (instance == null) {
                    instance = new AnalyticsClient();
                }
            }
        }
        return instance;
    }

    /**
     * Restores the last stored event config. A config applied earlier in this process wins over the
     * stored one.
     */
    public void prepare() {
        SharedPreferences prefs = getPreferences();
        if (prefs == null) {
            return;
        }
        String stored = prefs.getString(KEY_EVENT_CONFIG, null);
        synchronized (this) {
            if (configApplied || TextUtils.isEmpty(stored)) {
                return;
            }
            Set<String> disabled = parseDisabled(stored);
            if (disabled != null) {
                disabledEvents = disabled;
            }
        }
    }

    /**
     * Applies and stores an "events" config. A config that doesn't parse is logged and ignored; the
     * one in force stays.
     */
    public void applyEventConfig(String json) {
        Set<String> disabled = parseDisabled(json);
        if (disabled == null) {
            return;
        }
        synchronized (this) {
            disabledEvents = disabled;
            configApplied = true;
        }
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            prefs.edit().putString(KEY_EVENT_CONFIG, json).apply();
        }
        Log.i(TAG, "event config applied, disabled=" + disabled);
    }

    public boolean isEventEnabled(String event) {
        return !disabledEvents.contains(event);
    }

    /**
     * Merges the given properties into the user's; a later value for the same key replaces the
     * earlier one.
     */
    public void setUserProperties(Map<String, ?> properties) {
        if (properties == null) {
            return;
        }
        String all;
        synchronized (userProperties) {
            userProperties.putAll(properties);
            all = userProperties.toString();
        }
        Log.i(TAG, "user_properties " + all);
    }

    public void clearUserProperties() {
        synchronized (userProperties) {
            userProperties.clear();
        }
    }

    public void logEvent(String event, Map<String, ?> params) {
        if (TextUtils.isEmpty(event) || !isEventEnabled(event)) {
            return;
        }
        Log.i(TAG, event + " " + (params == null ? "{}" : String.valueOf(params)));
    }

    /**
     * Returns null when the text isn't a JSON object; a missing "disabled" array gives an empty set.
     */
    private static Set<String> parseDisabled(String json) {
        try {
            JSONObject config = new JSONObject(json);
            Set<String> disabled = new HashSet<>();
            JSONArray names = config.optJSONArray("disabled");
            if (names != null) {
                for (int i = 0; i < names.length(); i++) {
                    String name = names.optString(i, null);
                    if (!TextUtils.isEmpty(name)) {
                        disabled.add(name);
                    }
                }
            }
            return Collections.unmodifiableSet(disabled);
        } catch (JSONException | RuntimeException e) {
            Log.w(TAG, "event config ignored: " + e.getMessage());
            return null;
        }
    }

    private static SharedPreferences getPreferences() {
        Context context = AppContextHolder.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}

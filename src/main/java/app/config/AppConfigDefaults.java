package app.config;

import android.content.Context;
import android.content.res.Resources;

import com.nordavik.app.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The values AppConfig returns for keys that were never written. Keys not listed here read as
 * 0, false, null or an empty set.
 */
public final class AppConfigDefaults {
    private final Map<String, Object> values = new HashMap<>();

    public AppConfigDefaults() {
    }

    /**
     * Auto beauty, the shutter sound and the logo watermark start on; the beauty levels start at
     * the resource defaults HomeFragment also applies when auto beauty is switched on; the preview
     * starts at ratio index 0 (16:9, CameraSettings' own starting aspect) with no shutter delay.
     */
    public static AppConfigDefaults create(Context context) {
        Resources res = context.getResources();
        AppConfigDefaults defaults = new AppConfigDefaults();
        defaults.put("is_automatic_beauty", true);
        defaults.put("is_shutter_sound", true);
        defaults.put("is_logo_watermark", true);
        defaults.put("vip_exchange_valid", false);
        defaults.put("camera_index", 0);
        defaults.put("delay_tak_picture", 0);
        defaults.put("beauty_rosy", res.getInteger(R.integer.beauty_rosy));
        defaults.put("beauty_cheek", res.getInteger(R.integer.beauty_cheek));
        defaults.put("beauty_chin", res.getInteger(R.integer.beauty_chin));
        defaults.put("beauty_derma", res.getInteger(R.integer.beauty_derma));
        defaults.put("beauty_eye", res.getInteger(R.integer.beauty_eye));
        defaults.put("beauty_white", res.getInteger(R.integer.beauty_white));
        defaults.put("version_code", 0);
        defaults.put("material_version", 0);
        defaults.put("home_launch_count", 0L);
        defaults.put("photo_save_count", 0L);
        defaults.put("latest_report_build_config_time", 0L);
        return defaults;
    }

    public AppConfigDefaults put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public int getInt(String key) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public long getLong(String key) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public boolean getBoolean(String key) {
        Object value = values.get(key);
        return value instanceof Boolean && (Boolean) value;
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }

    @SuppressWarnings("unchecked")
    public Set<String> getStringSet(String key) {
        Object value = values.get(key);
        return value instanceof Set ? (Set<String>) value : Collections.<String>emptySet();
    }
}

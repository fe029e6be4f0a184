package billing;

import android.content.Context;
import android.content.SharedPreferences;

import pay.PayIntermediary;

/**
 * The pay side's own settings (currency, ad channel, advertising id), kept apart from AppConfig in
 * the preferences file "billing_settings".
 */
public class BillingSettings {

    private static final BillingSettings INSTANCE = new BillingSettings();

    public static BillingSettings getInstance() {
        return INSTANCE;
    }

    public static SharedPreferences getPreferences() {
        return PayIntermediary.getContext().getSharedPreferences("billing_settings", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }
}

package profile;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.nordavik.app.CameraApp;

import java.util.Currency;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Device, locale and carrier details for the navi request, read afresh on every call. Strings are
 * never null: an unknown value is "".
 */
public final class DeviceProfileProvider {
    private static DeviceProfileProvider instance;

    private final Context context;

    private DeviceProfileProvider(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized DeviceProfileProvider getInstance() {
        if (instance == null) {
            instance = new DeviceProfileProvider(CameraApp.getInstance());
        }
        return instance;
    }

    private static String nonNull(String s) {
        return s != null ? s : "";
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public String getAndroidId() {
        return nonNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public String getDeviceName() {
        return nonNull(Build.DEVICE);
    }

    public String getCountry() {
        return nonNull(Locale.getDefault().getCountry());
    }

    /**
     * The currency of the default locale's country; "" when the locale names no country.
     */
    public String getCurrency() {
        try {
            return Currency.getInstance(Locale.getDefault()).getCurrencyCode();
        } catch (Exception e) {
            return "";
        }
    }

    public String getTimezone() {
        return nonNull(TimeZone.getDefault().getID());
    }

    public String getLanguage() {
        return nonNull(Locale.getDefault().getLanguage());
    }

    public String getProduct() {
        return nonNull(Build.PRODUCT);
    }

    public String getCarrier() {
        TelephonyManager tm = telephony();
        return tm != null ? nonNull(tm.getNetworkOperatorName()) : "";
    }

    public String getNetworkCountry() {
        TelephonyManager tm = telephony();
        return tm != null ? nonNull(tm.getNetworkCountryIso()) : "";
    }

    public int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public String getFingerprint() {
        return nonNull(Build.FINGERPRINT);
    }

    public int getDensityDpi() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.densityDpi;
    }

    public String getModel() {
        return nonNull(Build.MODEL);
    }
}

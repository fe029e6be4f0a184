package profile;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import com.nordavik.app.CameraApp;

/**
 * App details for the navi request header, read from the running application.
 */
public final class AppInfoProvider {
    /**
     * The channel and build the app reports everywhere else (see RequestFactory.buildBaseInfo).
     */
    private static final String CHANNEL = "B1";
    private static final String BUILD_ID = "1.0.4218";

    private static AppInfoProvider instance;

    private final Context context;

    private AppInfoProvider(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AppInfoProvider getInstance() {
        if (instance == null) {
            instance = new AppInfoProvider(CameraApp.getInstance());
        }
        return instance;
    }

    /**
     * Empty when the package manager does not know the app.
     */
    public String getVersionName() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName != null ? info.versionName : "";
        } catch (Exception e) {
            return "";
        }
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE != null ? Build.VERSION.RELEASE : "";
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public String getDeviceId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    public String getChannel() {
        return CHANNEL;
    }

    public String getBuildId() {
        return BUILD_ID;
    }
}

package app.logging;

import android.util.Log;

/**
 * Logcat writer bound to one tag. getInstance is the app-wide "camera" logger; forTag makes one
 * per class.
 */
public final class AppLogger {
    private static final AppLogger DEFAULT = new AppLogger("camera");

    private final String tag;

    private AppLogger(String tag) {
        this.tag = tag;
    }

    public static AppLogger getInstance() {
        return DEFAULT;
    }

    public static AppLogger forTag(String tag) {
        return new AppLogger(tag);
    }

    public void log(String message) {
        Log.d(tag, String.valueOf(message));
    }

    public void info(String message) {
        Log.i(tag, String.valueOf(message));
    }

    public void error(String message) {
        Log.e(tag, String.valueOf(message));
    }
}

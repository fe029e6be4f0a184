package crash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import app.ads.AppContextHolder;

/**
 * Keeps the app's crash count across launches, for the crash event the uncaught-exception handler
 * logs.
 */
public class CrashContext {
    private static final String PREFS_NAME = "crash_context";
    private static final String KEY_CRASH_COUNT = "crash_count";

    private static volatile CrashContext instance;
    private int crashCount = -1;

    private CrashContext() {
    }

    public static CrashContext getInstance() {
        if (instance == null) {
            synchronized (CrashContext.class) {
                if (instance == null) {
                    instance = new CrashContext();
                }
            }
        }
        return instance;
    }

    /**
     * Records one more crash and returns how many there have been on this install, this one
     * included. Called from the crash handler, so the count is written synchronously before the
     * process dies.
     */
    @SuppressLint("ApplySharedPref")
    public synchronized int summary() {
        SharedPreferences prefs = getPreferences();
        if (crashCount < 0) {
            crashCount = prefs == null ? 0 : prefs.getInt(KEY_CRASH_COUNT, 0);
        }
        crashCount++;
        if (prefs != null) {
            prefs.edit().putInt(KEY_CRASH_COUNT, crashCount).commit();
        }
        return crashCount;
    }

    private static SharedPreferences getPreferences() {
        Context context = AppContextHolder.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}

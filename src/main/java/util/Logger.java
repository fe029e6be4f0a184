package util;

import android.util.Log;

/**
 * Tagged logcat output for the ad SDK code. debug is for tracing, info for notable steps, log
 * for the state and stats lines.
 */
public final class Logger {
    private static final String DEFAULT_TAG = "ad_sdk";

    private Logger() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String message) {
        info(DEFAULT_TAG, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void log(String message) {
        log(DEFAULT_TAG, message);
    }

    public static void log(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}

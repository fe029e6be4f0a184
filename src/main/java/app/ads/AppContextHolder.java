package app.ads;

import android.content.Context;

import config.AdConfig;

public class AppContextHolder {
    private static String channelName = "oema3100";
    private static Context appContext;
    private static boolean debugMode;

    /**
     * Keeps the application context (never an activity) and whether the app runs in debug mode.
     * CameraApp calls this first thing in onCreate.
     */
    public static void init(Context context, boolean debug) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        debugMode = debug;
    }

    public static Context get() {
        return appContext;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static String getChannel() {
        return channelName;
    }

    /**
     * Always returns null; callers must not dereference the result.
     */
    public static AdConfig getAdConfig() {
        return null;
    }

    public static Context getContext() {
        return appContext;
    }
}

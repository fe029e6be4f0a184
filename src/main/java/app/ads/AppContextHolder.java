package app.ads;

import android.content.Context;

public class AppContextHolder {
    private static String channelName = "oema3100";
    private static Context appContext;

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

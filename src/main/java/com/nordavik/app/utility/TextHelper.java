package com.nordavik.app.utility;

import java.util.Locale;

/**
 * Small text helpers shared by requests and bindings.
 */
public class TextHelper {

    /**
     * Null becomes "", so the value can go into a message field.
     */
    public static String fillNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * Seconds as minutes and seconds, e.g. 185 gives "03:05"; an hour or more gives "1:01:05".
     * Negative values count as 0.
     */
    public static String formatTime(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}

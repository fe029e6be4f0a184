package com.nordavik.app.utility;

import app.config.AppConfig;

/**
 * What the camera home records each time it starts: the launch count that the promotion banner
 * waits on. HomeFragment reads the count before this adds the current launch, so the banner
 * shows from the third launch on.
 */
public class AppStartup {

    public static void start() {
        AppConfig.getInstance().putLong("home_launch_count", AppConfig.getInstance().getLong("home_launch_count") + 1L);
    }
}

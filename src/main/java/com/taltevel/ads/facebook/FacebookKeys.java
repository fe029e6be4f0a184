package com.taltevel.ads.facebook;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;

/**
 * The request extra that carries the Facebook placement id, and the one-time SDK start.
 */
public class FacebookKeys {
    public static final String placementKey = "key_fb_placement";

    private static boolean initialized;

    public static synchronized void init(Context context) {
        if (!initialized) {
            initialized = true;
            AudienceNetworkAds.initialize(context.getApplicationContext());
        }
    }
}

// Stand-in for Facebook Audience Network (com.facebook.ads), which is not served: loads fill with a plain ad built from the placement id.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }
}

// Stand-in for Google Mobile Ads (play-services-ads, pre-v20 API), which is not served: loads fill with a plain ad built from the request.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

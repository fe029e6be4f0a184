// Stand-in for Google Mobile Ads (play-services-ads, pre-v20 API), which is not served: loads fill with a plain ad built from the request.
package com.google.android.gms.ads;

import android.content.Context;

public class NativeExpressAdView extends BannerBase {
    public NativeExpressAdView(Context context) {
        super(context);
    }
}

// Stand-in for Facebook Audience Network (com.facebook.ads), which is not served: loads fill with a plain ad built from the placement id.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {
    public NativeAdLayout(Context context) {
        super(context);
    }
}

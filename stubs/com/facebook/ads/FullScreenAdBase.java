// Stand-in for Facebook Audience Network (com.facebook.ads), which is not served: loads fill with a plain ad built from the placement id.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Loads at once (no fill without a placement id); show calls back as the real ads do.
 */
abstract class FullScreenAdBase implements Ad {
    final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    boolean loaded;
    boolean destroyed;

    FullScreenAdBase(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    abstract AdListener listener();

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AdListener l = listener();
                if (destroyed || l == null) {
                    return;
                }
                if (TextUtils.isEmpty(placementId)) {
                    l.onError(FullScreenAdBase.this, AdError.NO_FILL);
                } else {
                    loaded = true;
                    l.onAdLoaded(FullScreenAdBase.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded && !destroyed;
    }

    @Override
    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}

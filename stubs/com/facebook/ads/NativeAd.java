// Stand-in for Facebook Audience Network (com.facebook.ads), which is not served: loads fill with a plain ad built from the placement id.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.Collections;
import java.util.List;

public class NativeAd extends NativeAdBase {
    public enum AdCreativeType {
        IMAGE,
        VIDEO,
        CAROUSEL,
        UNKNOWN
    }

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public AdCreativeType getAdCreativeType() {
        return AdCreativeType.IMAGE;
    }

    public void registerViewForInteraction(View view, MediaView mediaView) {
        registerViewForInteraction(view, mediaView, Collections.singletonList(view));
    }

    /**
     * A click on any of the views reports onAdClicked; registering logs the impression.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, List<View> clickableViews) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getAdListener() != null) {
                    getAdListener().onAdClicked(NativeAd.this);
                }
            }
        };
        for (View v : clickableViews) {
            if (v != null) {
                v.setOnClickListener(click);
            }
        }
        if (getAdListener() != null) {
            getAdListener().onLoggingImpression(this);
        }
    }
}

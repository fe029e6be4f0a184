/*
 * Shows a cached native ad as a full-width slot. onCreateView inflates the fragment layout, keeps
 * its ad parent view and then calls bindNativeAd. bindNativeAd fetches a cached ad once, inflates
 * the ad layout, wires its views into a VNativeAdView and puts that view in the parent. When no
 * cached ad is available, the parent keeps whatever the fragment layout gave it.
 */
package app.ads2;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevel.ads.AdManager;
import com.taltevel.ads.formats.NativeAd2;
import com.taltevel.ads.formats.VNativeAdView;
import com.nordavik.app.R;
import com.nordavik.app.modules.bi.VipActivity;

import app.gesture.BaseFragment;

public class AdPhotoWatcherFragment extends BaseFragment {

    /**
     * Kept across calls, so a later bind reuses this ad instead of looking up another one in the
     * cache.
     */
    private NativeAd2 nativeAd;
    /**
     * Holder for the ad view, found in onCreateView; bindNativeAd replaces all of its children.
     */
    private ViewGroup parent;

    public static AdPhotoWatcherFragment newInstance() {
        Bundle args = new Bundle();
        AdPhotoWatcherFragment ret = new AdPhotoWatcherFragment();
        ret.setArguments(args);
        return ret;
    }

    private void bindNativeAd() {
        if (nativeAd == null) {
            // Looked up only when no ad is held yet; the result may still be null, and then
            // nothing below runs.
            nativeAd = AdManager.getCachedAd(getContext(), 6);
        }
        if (nativeAd != null) {
            ViewGroup adContainer;
            ImageView adImg, adIcon, adSign;
            VNativeAdView nativeAdView;
            ViewGroup adRoot = (ViewGroup) LayoutInflater.from(getContext())
                    .inflate(R.layout.ad_photo_watcher, null, false);
            {
                TextView adTitle = adRoot.findViewById(R.id.ad_title);
                TextView adBody = adRoot.findViewById(R.id.ad_body);
                adIcon = adRoot.findViewById(R.id.ad_icon);
                TextView adCta = adRoot.findViewById(R.id.ad_cta);
                adImg = adRoot.findViewById(R.id.ad_image);
                adContainer = adRoot.findViewById(R.id.ad_container);
                adSign = adRoot.findViewById(R.id.ad_sign);
                // ads of type 4 show their sign on the left
                if (nativeAd.getAdType() == 4) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) adSign.getLayoutParams();
                    layoutParams.gravity = Gravity.LEFT;
                    adSign.setLayoutParams(layoutParams);
                }
                // Tapping the remove control only starts VipActivity with this screen's source
                // tag; the ad view itself is left in place.
                adRoot.findViewById(R.id.ad_remove).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VipActivity.start(getContext(), "sourcePhotoWatcher");
                    }
                });

                if (null != adImg) {
                    // 16:9 image as wide as the screen
                    ViewGroup.LayoutParams layoutParams = adImg.getLayoutParams();
                    int width = getContext().getResources().getDisplayMetrics().widthPixels;
                    layoutParams.width = width;
                    // Height follows the width: a 1080-pixel-wide screen gives 1080 * 9 / 16 = 607
                    // pixels, since integer division drops the fraction.
                    layoutParams.height = width * 9 / 16;
                    adImg.setLayoutParams(layoutParams);
                }

                nativeAdView = new VNativeAdView(getContext());
                nativeAdView.setContainerView(adContainer)
                        .setIconView(adIcon)
                        .setImageView(adImg)
                        .setTitleView(adTitle)
                        .setBodyView(adBody)
                        .setCtaView(adCta);
                nativeAdView.setNativeAd(nativeAd);
            }
            // Clearing first keeps a single ad view in the parent if binding runs more than once.
            parent.removeAllViews();
            parent.addView(nativeAdView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup ret = (ViewGroup) inflater.inflate(R.layout.fragment_ad_photo, null, false);
        parent = ret.findViewById(R.id.ad_parent);
        // Runs only after parent is assigned, because bindNativeAd adds the ad view to it.
        bindNativeAd();
        return ret;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

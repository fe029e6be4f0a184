/*
 * Fragment base that loads native ads for the subclass's slot through the per-slot AdManagerCache.
 * The first ad is placed at a list index chosen from the TokenSet for getPosition(). Subclasses
 * supply the slot, layout, position key, maximum count and showAdAt, which reports whether the ad
 * was placed. A refused ad is kept and can be retried once via showPendingAd; whatever is still
 * kept is destroyed in onDestroy, which also resets the slot's loader. The inner adapter and view
 * holder render each NativeAd2 row by wiring the layout's views into a new native ad view.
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

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltevel.ads.AdManager;
import app.ads.AdException;
import app.ads.AdsLoadListener;
import app.adapter.BindingViewHolder;
import app.adapter.SimpleBindingAdapter;
import app.databinding.AdListItemBindingBase;
import app.display.CameraDisplay;
import app.gesture.BaseFragment;
import app.starter.VipManager;
import app.wire.TokenSet;
import com.taltevel.ads.formats.NativeAd2;
import com.taltevel.ads.formats.VMediaView;
import com.taltevel.ads.formats.VNativeAdView;
import com.nordavik.app.CameraApp;
import com.nordavik.app.R;

import java.util.List;

public abstract class BaseAdFragment extends BaseFragment {

    private boolean adLoaded = false;
    private NativeAd2 currentAd;

    private boolean handleLoadedAd(NativeAd2 ad2) {
        // Nothing is placed when the subclass allows no ads. Otherwise the index is the token
        // set's first value, falling back to 0 when the set is missing or empty or the value is
        // not below the maximum. Example: maximum 3 and value 5 give 0; value 2 gives 2.
        int adcount = getMaxAdCount();
        if (adcount <= 0) {
            return false;
        }
        int targetPos = 0;
        TokenSet tokenSet = AdManager.getInstance().getTokenSet(getPosition());
        boolean ret;
        if (tokenSet != null && tokenSet.values != null && tokenSet.values.length > 0) {
            targetPos = tokenSet.values[0];
            if (targetPos >= adcount) {
                targetPos = 0;
            }
            ret = showAdAt(ad2, targetPos);
            new StringBuilder().append("handleLoadedAd() targetPos:").append(targetPos).append("  showPos:")
                    .append(tokenSet.values[0]);
        } else {
            ret = showAdAt(ad2, targetPos);
        }
        return ret;
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    /**
     * Same flag as isAdLoaded; loadAd and showPendingAd set it from showAdAt's result.
     */
    public boolean isAdLoadedState() {
        return adLoaded;
    }

    public void loadAd() {
        // getContext() must be non-null, so call this while the fragment is attached.
        AdManagerCache.getInstance(getSlotId()).load(getContext().getApplicationContext(), new AdsLoadListener() {
            @Override
            public void onAdsLoaded(List<NativeAd2> ads) {
                // If either gate fails, the batch is ignored: the ad is neither placed nor kept.
                // Only the first ad of the list is used.
                if (VipManager.getInstance().isNotVip() && CameraApp.getInstance().isManagerReady()) {
                    NativeAd2 ad2 = ads.get(0);
                    adLoaded = handleLoadedAd(ad2);
                    if (!adLoaded) {
                        // A refused ad is kept for showPendingAd rather than destroyed.
                        currentAd = ad2;
                    }
                }
            }

            @Override
            public void onAdError(AdException adException) {
                onAdLoadFailed(adException);
            }
        });
    }

    /**
     * Retries the kept ad once. It is cleared whether or not it shows this time, and destroyed if it
     * is refused again.
     */
    public void showPendingAd() {
        if (!isAdLoadedState() && currentAd != null) {
            adLoaded = handleLoadedAd(currentAd);
            if (!adLoaded) {
                currentAd.destroy();
            }
            currentAd = null;
        }
    }

    public abstract int getSlotId();

    public abstract int getLayoutRes();

    public abstract boolean showAdAt(NativeAd2 ad2, int showAtPos);

    public abstract String getPosition();

    public abstract int getMaxAdCount();

    /**
     * Optional hook for load errors; the default does nothing.
     */
    public void onAdLoadFailed(Throwable ex) {

    }

    public class AdAdapter extends SimpleBindingAdapter<NativeAd2, AdListItemBindingBase> {
        @Override
        protected int getLayoutRes() {
            return BaseAdFragment.this.getLayoutRes();
        }

        @Override
        protected int getBindingVariable() {
            return 0;
        }

        @Override
        protected BindingViewHolder<AdListItemBindingBase> createViewHolder(LayoutInflater inflater, ViewGroup parent) {
            // Wrapped in AdViewHolder so bindItem can cast the holder back.
            View view = inflater.inflate(BaseAdFragment.this.getLayoutRes(), parent, false);
            ViewDataBinding binding = DataBindingUtil.bind(view);
            return new AdViewHolder((ViewGroup) view, binding);
        }

        @Override
        protected void bindItem(BindingViewHolder<AdListItemBindingBase> holder, NativeAd2 item) {
            try {
                AdViewHolder viewHolder = (AdViewHolder) holder;
                // A fresh native ad view is built on every bind, and the holder's views are
                // registered with it before the ad is attached.
                VNativeAdView adView = new VNativeAdView(BaseAdFragment.this.getContext());
                adView.setContainerView(viewHolder.containerView);
                adView.setTitleView(viewHolder.titleView);
                adView.setBodyView(viewHolder.bodyView);
                adView.setIconView(viewHolder.iconView);
                adView.setCtaView(viewHolder.ctaView);
                adView.setImageView(viewHolder.imageView);
                adView.setMediaView(viewHolder.mediaView);
                adView.setNativeAd(item);
                // The sign view's gravity moves left only for left-aligned displays and ads of
                // type 4; its layout params must be FrameLayout params.
                if (CameraDisplay.isLeftAligned() && item.getAdType() == 4) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewHolder.signView.getLayoutParams();
                    layoutParams.gravity = Gravity.LEFT;
                    viewHolder.signView.setLayoutParams(layoutParams);
                }
                // Layouts without a media view leave their image view as it is. Otherwise video
                // ads show the media view and all others the image.
                if (viewHolder.mediaView != null) {
                    if (item.hasVideo()) {
                        viewHolder.mediaView.setVisibility(View.VISIBLE);
                        viewHolder.imageView.setVisibility(View.GONE);
                    } else {
                        viewHolder.mediaView.setVisibility(View.GONE);
                        viewHolder.imageView.setVisibility(View.VISIBLE);
                    }
                }

                // The row's previous children are removed, and the ad view becomes its only child.
                ViewGroup container = (ViewGroup) holder.itemView;
                container.removeAllViews();
                container.addView(adView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.bindItem(holder, item);
        }
    }

    public class AdViewHolder extends BindingViewHolder {
        public TextView titleView;
        public TextView bodyView;
        public ImageView iconView;
        public TextView ctaView;
        public ImageView imageView;
        public ViewGroup itemView;
        private ViewGroup containerView;
        private VMediaView mediaView;
        private ImageView signView;

        public AdViewHolder(ViewGroup itemview, ViewDataBinding binding) {
            super(itemview, binding);
            itemView = itemview;
            // Any of these lookups yields null when the layout lacks that id; the sizing below
            // runs only when an image view exists.
            titleView = itemview.findViewById(R.id.ad_title);
            bodyView = itemview.findViewById(R.id.ad_body);
            iconView = itemview.findViewById(R.id.ad_icon);
            ctaView = itemview.findViewById(R.id.ad_cta);
            imageView = itemview.findViewById(R.id.ad_image);
            containerView = itemview.findViewById(R.id.ad_container);
            mediaView = itemview.findViewById(R.id.ad_media);
            signView = itemview.findViewById(R.id.ad_sign);
            if (imageView != null) {
                int padding = 0;
                if (containerView != null) {
                    padding = containerView.getPaddingLeft();
                }
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                // Full screen width minus the container's left padding on both sides, at 16:9.
                // Example: 1080 px wide with 24 px padding gives 1032 by 580, since 9288 / 16
                // truncates.
                params.width = getContext().getResources().getDisplayMetrics().widthPixels - 2 * padding;
                params.height = params.width * 9 / 16;
                imageView.setLayoutParams(params);
                if (mediaView != null) {
                    params = mediaView.getLayoutParams();
                    params.width = getContext().getResources().getDisplayMetrics().widthPixels - 2 * padding;
                    params.height = params.width * 9 / 16;
                    mediaView.setLayoutParams(params);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys an ad still kept after a refusal and resets this slot's loader.
        if (currentAd != null) {
            currentAd.destroy();
        }
        AdManagerCache.getInstance(getSlotId()).release();
    }
}

package com.taltevel.ads.formats;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.ads3.NativeAdListener2;
import network.ImageFetcher;

/**
 * Frame that shows one native ad. The caller hands it the views of its own layout (container,
 * title, body, ...); setNativeAd fills them. An ad whose network has a view controller is bound by
 * that controller; any other ad (the in-house servers') is bound here from its fields.
 */
public class VNativeAdView extends FrameLayout {

    private View containerView;
    private TextView titleView;
    private TextView subTitleView;
    private TextView bodyView;
    private TextView ctaView;
    private ImageView iconView;
    private ImageView imageView;
    private VMediaView mediaView;

    private NativeAd2 nativeAd;
    private ImageFetcher.ImageContainer iconImageContainer;

    public VNativeAdView(Context context) {
        super(context);
    }

    public View getContainerView() {
        return containerView;
    }

    public VNativeAdView setContainerView(View containerView) {
        this.containerView = containerView;
        return this;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public VNativeAdView setTitleView(TextView titleView) {
        this.titleView = titleView;
        return this;
    }

    public TextView getSubTitleView() {
        return subTitleView;
    }

    public VNativeAdView setSubTitleView(TextView subTitleView) {
        this.subTitleView = subTitleView;
        return this;
    }

    public TextView getBodyView() {
        return bodyView;
    }

    public VNativeAdView setBodyView(TextView bodyView) {
        this.bodyView = bodyView;
        return this;
    }

    public TextView getCtaView() {
        return ctaView;
    }

    public VNativeAdView setCtaView(TextView ctaView) {
        this.ctaView = ctaView;
        return this;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public VNativeAdView setIconView(ImageView iconView) {
        this.iconView = iconView;
        return this;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public VNativeAdView setImageView(ImageView imageView) {
        this.imageView = imageView;
        return this;
    }

    public VMediaView getMediaView() {
        return mediaView;
    }

    public VNativeAdView setMediaView(VMediaView mediaView) {
        this.mediaView = mediaView;
        return this;
    }

    /**
     * Width to decode the image at: the image view's laid-out or requested width, 0 if unknown.
     */
    public int getImageWidth() {
        if (imageView == null) {
            return 0;
        }
        if (imageView.getWidth() > 0) {
            return imageView.getWidth();
        }
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        return lp != null && lp.width > 0 ? lp.width : 0;
    }

    public int getImageHeight() {
        if (imageView == null) {
            return 0;
        }
        if (imageView.getHeight() > 0) {
            return imageView.getHeight();
        }
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        return lp != null && lp.height > 0 ? lp.height : 0;
    }

    /**
     * Keeps the latest image load so a rebind cancels the one before.
     */
    public void setIconImageContainer(ImageFetcher.ImageContainer container) {
        this.iconImageContainer = container;
    }

    public NativeAd2 getNativeAd() {
        return nativeAd;
    }

    /**
     * Binds the ad into this view and reports it shown.
     */
    public void setNativeAd(NativeAd2 ad) {
        if (iconImageContainer != null) {
            iconImageContainer.cancelRequest();
            iconImageContainer = null;
        }
        removeAllViews();
        nativeAd = ad;
        if (ad == null) {
            return;
        }
        ad.setAdView(this);
        NativeAdListener2 controller = ad.getAdListener();
        if (controller != null) {
            controller.bindNativeAdView(this, ad);
            controller.onAdLoaded2(ad);
        } else {
            bindFields(ad);
        }
        ad.notifySuccess();
    }

    private void bindFields(final NativeAd2 ad) {
        if (containerView != null) {
            if (containerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) containerView.getParent()).removeView(containerView);
            }
            addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        setText(titleView, ad.getTitle());
        setText(subTitleView, ad.getSubTitle());
        setText(bodyView, ad.getDescription());
        setText(ctaView, ad.getCallToAction());
        if (iconView != null && ad.getIconUri() != null) {
            iconView.setTag(ad.getIconUri().toString());
            ImageFetcher.getInstance().get(ad.getIconUri().toString(),
                    ImageFetcher.getImageListener(iconView, 0, 0, 0, 0));
        }
        if (imageView != null && ad.getImageUri() != null) {
            imageView.setTag(ad.getImageUri().toString());
            setIconImageContainer(ImageFetcher.getInstance().get(ad.getImageUri().toString(),
                    ImageFetcher.getImageListener(imageView, 0, 0, getImageWidth(), getImageHeight())));
        }
        if (mediaView != null && ad.getImageUri() != null) {
            mediaView.setMedia(false, null, ad.getImageUri().toString());
        }
        View clickable = containerView != null ? containerView : this;
        clickable.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.notifyFailure();
            }
        });
    }

    private static void setText(TextView view, String text) {
        if (view != null && text != null) {
            view.setText(text);
        }
    }
}

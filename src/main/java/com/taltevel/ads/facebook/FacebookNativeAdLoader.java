/*
 * Loads a Facebook native ad for a placement id, converts it into the app's NativeAd2 form, and
 * later binds it into a VNativeAdView. load checks the placement id and builds the SDK ad with a
 * listener. That listener reports load results to the callback and clicks and impressions to the
 * listener, and loading starts on the main looper. toNativeAd copies the text fields and image
 * URIs into a NativeAd2 tagged with source 3 and with AdRegistry's listener for 3. NativeAdBinder
 * reads the SDK ad back out of getAdObject to fill the views and register click areas.
 */
package com.taltevel.ads.facebook;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.taltevel.ads.formats.NativeAd2;
import com.taltevel.ads.formats.VNativeAdView;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import type.NativeAdType;
import app.ads.AdException;
import app.ads.AppContextHolder;
import app.ads.loader.AdLoader;
import app.ads3.AdRegistry;
import app.ads3.NativeAdListener2;
import network.ImageFetcher;

public class FacebookNativeAdLoader implements AdLoader<NativeAd2> {
    /**
     * When true, loading asks the SDK to cache all media (MediaCacheFlag.ALL) instead of using its
     * default load.
     */
    private boolean cacheMedia;

    public FacebookNativeAdLoader(boolean cacheMedia) {
        this.cacheMedia = cacheMedia;
    }

    /**
     * A non-empty store package name makes the ad AppInstall, while a null or empty one gives
     * Content.
     */
    private NativeAdType resolveAdType(NativeAd nativeAd) {
        String packageName = FacebookNativeAdUtils.getStorePackageName(nativeAd);
        if (TextUtils.isEmpty(packageName)) {
            return NativeAdType.Content;
        }
        return NativeAdType.AppInstall;
    }

    // Reads the image url through the SDK's internal fields via reflection
    private String getImageUrl(NativeAdBase.Image image) {
        // Any of the four reflection failures returns an empty string. Other exceptions, such as a
        // NullPointerException on a null image, reach the caller, and toNativeAd catches those.
        try {
            Object value = image.getClass().getDeclaredField("dl").get(image);
            Object url = value.getClass().getDeclaredMethod("a").invoke(value);
            return (String) url;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The store package name is used twice: as the NativeAd2 package name, and through
     * resolveAdType to choose between AppInstall and Content.
     */
    private NativeAd2 toNativeAd(NativeAd nativeAd) {
        NativeAd2.NativeAdBuilder adBuilder = new NativeAd2.NativeAdBuilder();
        NativeAdListener2 adListener2 = AdRegistry.instance.getListener(3);
        adBuilder.setNativeAdListener(adListener2);
        String storePackageName = FacebookNativeAdUtils.getStorePackageName(nativeAd);
        adBuilder.setAdSource(3)
                .setAdType(resolveAdType(nativeAd))
                .setAdObject(nativeAd)
                .setTitle(nativeAd.getAdvertiserName())
                .setSubTitle(nativeAd.getAdHeadline())
                .setDescription(nativeAd.getAdBodyText())
                .setPackageName(storePackageName)
                .setCallToAction(nativeAd.getAdCallToAction());
        // The icon and cover image each sit in their own try, so a failure on one leaves only that
        // URI unset and the other is still set.
        try {
            adBuilder.setIconUri(Uri.parse(getImageUrl(nativeAd.getAdIcon())));
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
        try {
            adBuilder.setImageUri(Uri.parse(getImageUrl(nativeAd.getAdCoverImage())));
        } catch (Exception e1) {
            Log.getStackTraceString(e1);
        }
        return adBuilder.build();
    }

    @Override
    public void load(final Context context, final Bundle data, final LoadCallback<NativeAd2> callback, final LoadListener<NativeAd2> listener) {
        // data must not be null. A missing or empty placement id fails at once with code 30000,
        // and no SDK ad is created.
        String placementId = data.getString(FacebookKeys.placementKey);
        if (TextUtils.isEmpty(placementId)) {
            callback.onError(data, new AdException("no fb placement id", 30000));
            return;
        }
        FacebookKeys.init(context);
        // The SDK ad is built on the application context, not the caller's context.
        final NativeAd facebookAd = new NativeAd(context.getApplicationContext(), placementId);
        facebookAd.setAdListener(new NativeAdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                // Every SDK load error becomes an AdException with code 30000, with the SDK's
                // error code and message joined by a single space.
                if (adError != null) {
                    callback.onError(data, new AdException(adError.getErrorCode() + " " + adError.getErrorMessage(), 30000));
                } else {
                    callback.onError(data, new AdException("fb ad error unknown reasion", 30000));
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Success counts only when the loaded ad is this same SDK instance. A null or
                // different ad is reported as an error.
                if (ad != null && facebookAd == ad) {
                    if (callback != null) {
                        callback.onLoaded(data, toNativeAd(facebookAd));
                    }
                } else if (callback != null) {
                    callback.onError(data, new AdException("fb ad error unknown reasion", 30000));
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Each click builds a new NativeAd2 from the clicked ad, casting it to NativeAd,
                // and passes it to listener.onFailure.
                if (listener != null) {
                    listener.onFailure(toNativeAd((NativeAd) ad));
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Each logged impression builds a new NativeAd2 and passes it to
                // listener.onSuccess.
                if (listener != null) {
                    listener.onSuccess(toNativeAd((NativeAd) ad));
                }
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }


        });
        // loadAd is posted to the main looper, so load returns before loading begins and results
        // arrive through the listener later.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // If loadAd throws, the throwable is reported through the callback as an error.
                try {
                    if (cacheMedia) {
                        facebookAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
                    } else {
                        facebookAd.loadAd();
                    }
                } catch (Throwable throwable) {
                    if (callback != null) {
                        callback.onError(data, new AdException("fb ad error " + throwable, 30000));
                    }
                }
            }
        });
    }

    /**
     * The binder side of this loader. shouldRefresh chooses the media path, bindNativeAdView fills
     * a VNativeAdView and registers its click areas, and onAdImpression destroys the SDK ad.
     */
    static class NativeAdBinder implements NativeAdListener2 {
        @Override
        public void onAdLoaded2(NativeAd2 nativeAd2) {

        }

        @Override
        public boolean shouldRefresh(NativeAd2 nativeAd2) {
            boolean result = false;
            // Only Facebook NativeAd objects can return true. A non-image ad makes
            // bindNativeAdView show the SDK MediaView instead of fetching the image URI.
            if (nativeAd2 != null && nativeAd2.getAdObject() instanceof NativeAd) {
                result = FacebookNativeAdUtils.isNonImageAd((NativeAd) nativeAd2.getAdObject());
            }
            return result;
        }

        @Override
        public void bindNativeAdView(VNativeAdView adView, NativeAd2 nativeAd2) {
            if (nativeAd2 != null && nativeAd2.getAdObject() instanceof NativeAd) {
                NativeAd nativeAd = (NativeAd) nativeAd2.getAdObject();
                if (nativeAd == null) {
                    return;
                }
                // Drops any earlier view registration so the same ad can be bound again, for
                // example to a recycled view.
                nativeAd.unregisterView();

                List<View> clickableViews = new ArrayList<>();

                // The container view is moved into a fresh NativeAdLayout added to adView. A
                // NativeAdLayout wrapper that a previous bind left directly under adView is
                // removed first, so wrappers do not pile up on repeated binds.
                if (adView.getContainerView() != null) {
                    NativeAdLayout container = new NativeAdLayout(adView.getContext());
                    ViewGroup oldParent = (ViewGroup) adView.getContainerView().getParent();
                    if (oldParent != null) {
                        oldParent.removeView(adView.getContainerView());
                        if (oldParent instanceof NativeAdLayout && oldParent.getParent() == adView) {
                            adView.removeView(oldParent);
                        }
                    }
                    container.addView(adView.getContainerView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    adView.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }

                // The title, media view, image view and CTA are the only views collected as
                // clickable. The subtitle, icon and body are never added.
                if (adView.getTitleView() != null) {
                    adView.getTitleView().setText(nativeAd.getAdvertiserName());
                    clickableViews.add(adView.getTitleView());
                }

                if (adView.getSubTitleView() != null) {
                    adView.getSubTitleView().setText(nativeAd.getAdHeadline());
                }

                // The URI string is set as the view's tag before the fetch, and the returned image
                // container is stored on adView.
                if (adView.getIconView() != null && nativeAd2.getIconUri() != null) {
                    adView.getIconView().setTag(nativeAd2.getIconUri().toString());
                    adView.setIconImageContainer(ImageFetcher.getInstance().get(nativeAd2.getIconUri().toString(), ImageFetcher.getImageListener(adView.getIconView(), 0, 0, 0, 0)));
                }

                if (adView.getMediaView() != null && nativeAd2.getImageUri() != null) {
                    MediaView mediaView = new MediaView(adView.getContext());
                    // shouldRefresh chooses the path here. A non-image ad shows the new SDK
                    // MediaView, while other ads fetch the image URI into VMediaView's own
                    // ImageView.
                    adView.getMediaView().setMedia(shouldRefresh(nativeAd2), mediaView, nativeAd2.getImageUri().toString());
                    clickableViews.add(adView.getMediaView());
                }

                if (adView.getImageView() != null && nativeAd2.getImageUri() != null) {
                    adView.getImageView().setTag(nativeAd2.getImageUri().toString());
                    // The image request passes adView's image width and height, where the icon
                    // request passes zeros for both.
                    adView.setIconImageContainer(ImageFetcher.getInstance().get(nativeAd2.getImageUri().toString(), ImageFetcher.getImageListener(adView.getImageView(), 0, 0, adView.getImageWidth(), adView.getImageHeight())));
                    clickableViews.add(adView.getImageView());
                }

                if (adView.getBodyView() != null) {
                    adView.getBodyView().setText(nativeAd.getAdBodyText());
                }

                if (adView.getCtaView() != null) {
                    adView.getCtaView().setText(nativeAd.getAdCallToAction());
                    clickableViews.add(adView.getCtaView());
                }

                // With CTA-only clicks, or with no clickable view collected, only the CTA view is
                // registered, if one exists. Otherwise the collected views are registered, falling
                // back to the whole container when the list is empty.
                // A layout without a media view (an image card) registers none.
                MediaView innerMediaView = adView.getMediaView() == null ? null : (MediaView) adView.getMediaView().getInnerMediaView();
                // For example, with isCtaClickOnly false and a title and CTA collected, both views
                // are registered as clickable within the container view.
                if ((nativeAd2.isCtaClickOnly() || clickableViews.size() == 0) && adView.getCtaView() != null) {
                    nativeAd.registerViewForInteraction(adView.getCtaView(), innerMediaView);
                } else {
                    if (clickableViews.size() == 0) {
                        clickableViews.add(adView.getContainerView());
                    }
                    nativeAd.registerViewForInteraction(adView.getContainerView(), innerMediaView, clickableViews);
                }
                // Removes every earlier AdChoicesView child, walking backwards so each removal
                // does not shift indices still to be checked. A fresh one is then added at the
                // top-end corner.
                for (int i = adView.getChildCount() - 1; i >= 0; i--) {
                    if (adView.getChildAt(i) instanceof AdChoicesView) {
                        adView.removeViewAt(i);
                    }
                }
                // The AdChoicesView is built from the app-wide context held by AppContextHolder
                // rather than adView's context.
                AdChoicesView adChoicesView = new AdChoicesView(AppContextHolder.getContext(), nativeAd);
                FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp2.gravity = Gravity.TOP | Gravity.END;
                adView.addView(adChoicesView, lp2);
            }
        }

        @Override
        public void onAdClicked2(NativeAd2 nativeAd2) {

        }

        @Override
        public void onAdClosed(NativeAd2 nativeAd2) {

        }

        @Override
        public void onAdImpression(NativeAd2 adEntity) {
            // Releases the Facebook SDK ad as soon as an impression is reported for it. Ad objects
            // of other types are ignored.
            if (adEntity != null && adEntity.getAdObject() instanceof NativeAd) {
                NativeAd nativeAd = (NativeAd) adEntity.getAdObject();
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
            }
        }
    }
}

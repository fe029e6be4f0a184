package com.taltevel.ads;

import android.os.Handler;

import app.ads.AdException;
import app.ads.AdsLoadListener;
import app.ads.NativeAdCallback;
import app.ads3.NativeAdListener2;

import com.taltevel.ads.formats.NativeAd2;
import com.taltevel.ads.formats.VNativeAdView;

import util.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import size.AdSize2;

import config.AdConfig;

public class VirgoAutoView extends VNativeAdView
    implements AdsLoadListener, NativeAdCallback {

  /**
   * Reference counts are keyed by the ad's hashCode and shared by every view in the process. An ad
   * with no entry is treated as held by this view alone.
   */
  private static Map<Integer, Integer> adRefCounts = new HashMap<>();
  private NativeAd2 currentAd;
  private AdLoader adLoader;
  private AdsLoadListener listener;
  private Handler handler;
  private boolean paused;
  private boolean destroyAdWhenDetached;
  private int pageId;
  private AdSize2 expressAdSize;
  private AdSize2 bannerAdSize;
  private Runnable refreshRunnable;
  private boolean hasAd;
  private boolean pendingRequest;

  /**
   * A null or empty result is ignored and schedules nothing. With a request pending, the ads go to
   * the listener and a refresh is posted at once. Otherwise the next refresh waits the full
   * interval.
   */
  @Override
  public void onAdsLoaded(List<NativeAd2> ads) {
    if (ads == null || ads.size() <= 0) {
      return;
    }
    hasAd = true;
    if (pendingRequest) {
      pendingRequest = false;
      dispatchAds(ads);
      scheduleRefresh(false);
    } else {
      scheduleRefresh(true);
    }
  }

  private void dispatchAds(List<NativeAd2> ads) {
    if (listener != null) {
      listener.onAdsLoaded(ads);
    }
  }

  /**
   * The interval is read on every call, so a config change applies at the next schedule. A value
   * of 0 or less turns auto-loading off.
   */
  private long getAdRefreshInterval() {
    return AdConfig.getInstance(getContext().getApplicationContext()).getRefreshInterval(pageId);
  }

  // Posts the refresh runnable, either after the refresh interval or right away.
  private void scheduleRefresh(boolean delayed) {
    if (paused) {
      return;
    }

    Logger.debug("ad_sdk", "virgo view checkRefresh :" + getAdRefreshInterval());
    if (delayed) {
      if (handler != null) {
        // Removing first keeps at most one delayed refresh queued for this runnable.
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, getAdRefreshInterval());
      }
    } else {
      if (handler != null) {
        handler.post(refreshRunnable);
      }
    }
  }

  /**
   * A shown ad only triggers the next load. Load results come back through onAdsLoaded.
   */
  @Override
  public void onAdLoaded(NativeAd2 ad) {
    loadNextAd();
  }

  @Override
  public void onAdError(AdException e) {
    // The error reaches the listener only while a request is pending. A retry is still scheduled
    // after the interval.
    hasAd = false;
    if (pendingRequest) {
      dispatchError(e);
    }
    scheduleRefresh(true);
  }

  // Drops one reference to the current ad and destroys it when none are left.
  private void releaseCurrentAd() {
    if (currentAd != null) {
      currentAd.setAdView(null);

      // Example: two views hold the same ad, so the count is 2. The first release stores 1. The
      // second destroys the ad and removes the entry.
      Integer refs = adRefCounts.get(currentAd.hashCode());
      if (refs != null) {
        refs = refs - 1;
        if (refs == 0) {
          currentAd.destroy();
          adRefCounts.remove(currentAd.hashCode());
        } else {
          adRefCounts.put(currentAd.hashCode(), refs);
        }
      } else {
        currentAd.destroy();
      }
    }
  }

  private void loadNextAd() {
    // Does nothing while paused, when the interval is 0 or less, or when the loader's canShow is
    // false.
    if (!paused && isRefreshEnabled()) {
      if (adLoader.canShow()) {
        Logger.debug("ad_sdk", "virgo view loadNextAd");
        adLoader.loadAds();
      }
    }
  }

  private boolean isRefreshEnabled() {
    return getAdRefreshInterval() > 0;
  }

  @Override
  public void onAdDismissed(NativeAd2 ad) {
    scheduleRefresh(false);
  }

  private void dispatchError(AdException e) {
    if (listener != null) {
      listener.onAdError(e);
    }
  }

  protected VirgoAutoView() {
    super(null);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    onResumeAds();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Pausing first cancels queued refreshes before the ad is destroyed.
    onPauseAds();
    if (destroyAdWhenDetached) {
      destroyAd();
    }
  }

  public void setBannerAdSize(AdSize2 adSize) {
    this.bannerAdSize = adSize;
  }

  public void setDestroyAdWhenDetached(boolean enabled) {
    this.destroyAdWhenDetached = enabled;
  }

  public void setExpressAdSize(AdSize2 adSize) {
    this.expressAdSize = adSize;
  }

  /**
   * Destroys any content and cancels reloading
   */
  public void destroyAd() {
    if (handler != null) {
      handler.removeCallbacks(refreshRunnable);
      refreshRunnable = null;
    }

    if (adLoader != null) {
      // Clearing the loader's listeners drops results from requests that finish after destroy.
      adLoader.reset();
    }
    releaseCurrentAd();
  }

  public void onPauseAds() {
    paused = true;
    Logger.debug("ad_sdk", "VirgoAutoView onPause");
    if (handler != null) {
      handler.removeCallbacks(refreshRunnable);
      NativeAdListener2 callback = currentAd.getAdListener();
      if (callback != null) {
        callback.onAdClosed(currentAd);
      }
    }
  }

  public void onResumeAds() {
    // Acts only after a pause, so a repeated attach does not post a second refresh.
    if (paused) {
      paused = false;
      Logger.debug("ad_sdk", "VirgoAutoView onResume");
      scheduleRefresh(false);
      NativeAdListener2 callback = currentAd.getAdListener();
      if (callback != null) {
        callback.onAdClicked2(currentAd);
      }
    }
  }
}

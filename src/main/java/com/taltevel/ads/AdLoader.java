package com.taltevel.ads;

import android.content.Context;
import android.os.Handler;

import app.ads.AdException;
import app.ads.AdsLoadListener;
import app.ads.AppContextHolder;
import app.ads.NativeAdCallback;

import com.taltevel.ads.formats.NativeAd2;

import adutil.ExecutorHelper;
import util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import policy.AdPolicy;
import adpolicy.AdRequestThrottle;
import size.AdSize2;

import ads.loader.AdCache;
import ads.loader.SerialAdLoader;

import policy.AdSlotConfig;

import config.AdConfig;

/**
 * Loads ads for one page id. Results and errors are posted through a handler on the main looper.
 */
public class AdLoader {

  private AdsLoadListener listener;

  private NativeAdCallback showListener;

  private int pageId;

  private Handler handler;

  /**
   * The count and both sizes are passed unchanged to the waterfall and serial loaders on every
   * fetch.
   */
  private int requestCount = 1;

  private AdSize2 minSize = new AdSize2(0, 0);
  private AdSize2 maxSize = new AdSize2(0, 0);
  private Context context;

  private AdLoader() {
  }

  public static class Builder {

    private final AdLoader loader;

    /**
     * The builder fills in one loader and build() returns that same instance, so setters called
     * after build() still change it.
     */
    public Builder(Context context, int pageId) {
      loader = new AdLoader();
      loader.context = context;
      loader.pageId = pageId;
      loader.handler = new Handler(context.getMainLooper());
    }

    public AdLoader build() {
      return loader;
    }

    public Builder setShowListener(NativeAdCallback listener) {
      loader.showListener = listener;
      return this;
    }

    public Builder setLoadListener(AdsLoadListener listener) {
      loader.listener = listener;
      return this;
    }
  }

  public boolean canShow() {
    // The config flag is checked first. The ad policy is only consulted when the page is enabled.
    if (!isEnabled()) {
      Logger.debug("ad_sdk", "canShow : false reason : isEnable is false");
      return false;
    }
    return AdPolicy.getInstance(context).canShow(getPageId());
  }

  public void reset() {
    // Requests already running still finish, but their posted callbacks find no listener and are
    // dropped.
    listener = null;
    showListener = null;
  }

  public NativeAdCallback getShowListener() {
    return showListener;
  }

  public List<NativeAd2> getCachedAds() {
    List<NativeAd2> list = AdCache.getInstance().getAds(getPageId());
    bindPageAndListeners(list);
    return list;
  }

  /**
   * Each ad is replaced in place by a rebuilt copy carrying this loader's show listener and page
   * id, so the list must be mutable.
   */
  private void bindPageAndListeners(List<NativeAd2> list) {
    if (list != null && !list.isEmpty()) {
      for (int i = 0; i < list.size(); i++) {
        NativeAd2 ad = list.get(i);
        NativeAd2.NativeAdBuilder builder = new NativeAd2.NativeAdBuilder(ad);
        if (getShowListener() != null) {
          builder.setShowListener(getShowListener());
        }
        builder.setPageId(getPageId());
        list.set(i, builder.build());
        Logger.debug("ad_sdk",
            "bindPageAndListeners :  " + i + " Priority : " + ad.getPriority() + " adSource " + ad.getAdSource()
                + " pageId:" + getPageId() + " " + ad);
      } // end for
    }
  }

  public int getPageId() {
    return pageId;
  }

  public boolean isEnabled() {
    return AdConfig.getInstance(context).isEnabled(pageId);
  }

  public Future<List<NativeAd2>> loadAds() {
    // Uses the context from AppContextHolder, not the one given to the builder.
    return loadAdsAsync(AppContextHolder.getContext());
  }

  public Future<List<NativeAd2>> loadAdsAsync(final Context context) {
    final Future<List<NativeAd2>> future = ExecutorHelper.getExecutor().submit(new Callable<List<NativeAd2>>() {
      @Override public List<NativeAd2> call() {
        List<NativeAd2> ads = new ArrayList<>();
        try {
          Logger.debug("ad_sdk", "request ad pageId ============ :" + pageId);
          // When requests come too often and the cache has ads, those ads are delivered and the
          // fetch is skipped. An empty cache falls through to a normal fetch.
          if (AdRequestThrottle.isRequestTooFrequent(pageId)) {
            Logger.debug("ad_sdk", pageId + "request frequently ");
            List<NativeAd2> list = getCachedAds();
            if (list != null && list.size() > 0) {
              Logger.debug("ad_sdk", pageId + "request frequently .first request has ad return immediately");
              notifyLoaded(list); //request frequently,just return cached ad
              return list;
            }
          }
          ads.addAll(fetchAds(context));
          bindPageAndListeners(ads);
          notifyLoaded(ads);
        } catch (AdException e) {
          // On failure the listener gets onAdError and the future yields an empty list.
          notifyError(e);
          return ads;
        } finally {
          // Runs on every exit, including the early cached return and the error path.
          AdRequestThrottle.finishRequest(pageId);
        }
        return ads;
      }
    });

    return future;
  }

  private void notifyLoaded(final List<NativeAd2> ads) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        if (listener != null) {
          listener.onAdsLoaded(ads);
        }
      }
    });
  }

  private void notifyError(final AdException e) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        if (listener != null) {
          listener.onAdError(e);
        }
      }
    });
  }

  private List<NativeAd2> fetchAds(Context context) throws AdException {
    // Make sure ad config has loaded
    AdConfig.getInstance(context).ensureLoaded();

    // Get slot configuration for this page
    AdSlotConfig slot =
        AdConfig.getInstance(context).getSlotConfig(pageId);

    // Do fetching
    List<NativeAd2> list = new ArrayList<>();
    if (slot == null) {
      throw new AdException("placement policy null", 20000);
    }
    int type = slot.getLoadType();
    Logger.debug("ad_sdk", "load type : " + type);
    // Type 0 uses the waterfall loader and type 1 the serial loader. Any other type is an error,
    // so no listener is handed an empty list.
    if (type == 0) {
      ads.loader.AdLoader loader = new ads.loader.AdLoader(context,
          AdConfig.getInstance(context).getAppConfig(), slot);
      list = loader.loadAds(requestCount, minSize, maxSize);
    } else if (type == 1) {
      SerialAdLoader loader = new SerialAdLoader(context,
          AdConfig.getInstance(context).getAppConfig(), slot);
      list = loader.loadAds(requestCount, minSize, maxSize);
    } else {
      throw new AdException("unknown load type " + type);
    }
    return list;
  }
}

package com.taltevel.ads;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import app.ads.AdException;
import app.ads.AdShowHelper;
import app.ads.AdsLoadListener;
import app.ads.AppContextHolder;
import app.ads.FullScreenAdListener;
import app.ads.NativeAdCallback;
import app.ads3.AdRegistry;
import app.wire.TokenSet;

import com.taltevel.ads.admob.VirgoExtAdmob;
import com.taltevel.ads.facebook.VirgoExtFacebook;

import com.taltevel.ads.formats.NativeAd2;
import com.taltevel.ads.internal.InsertAdActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import config.AdConfig;
import policy.AdSlotConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static and keyed by page id, so it is shared by every caller in the process.
 */
public class AdManager {

  private static AdManager instance;
  private boolean initialized;

  public static synchronized AdManager getInstance() {
    if (instance == null) {
      instance = new AdManager();
    }
    return instance;
  }

  /**
   * Starts the ad stack once, at app start: loads the ad config and registers the AdMob and
   * Facebook extensions in AdRegistry, with the application context AppContextHolder keeps. Does
   * nothing before AppContextHolder.init.
   */
  public synchronized void init() {
    Context context = AppContextHolder.get();
    if (initialized || context == null) {
      return;
    }
    AdConfig.getInstance(context).ensureLoaded();
    AdRegistry.instance.register(context, new VirgoExtAdmob());
    AdRegistry.instance.register(context, new VirgoExtFacebook());
    initialized = true;
  }

  /**
   * The list positions the ad config gives a named place ("positions": {"name": [index, ...]}),
   * or null when the config names none; the first value is where a list puts its ad.
   */
  public TokenSet getTokenSet(String name) {
    Context context = AppContextHolder.get();
    if (context == null || name == null) {
      return null;
    }
    try {
      JSONObject positions = new JSONObject(AdConfig.getInstance(context).getConfigJson())
          .optJSONObject("positions");
      JSONArray values = positions == null ? null : positions.optJSONArray(name);
      if (values == null) {
        return null;
      }
      TokenSet tokenSet = new TokenSet();
      tokenSet.name = name;
      tokenSet.values = new int[values.length()];
      for (int i = 0; i < values.length(); i++) {
        tokenSet.values[i] = values.optInt(i);
      }
      return tokenSet;
    } catch (JSONException e) {
      return null;
    }
  }

  public enum AdState {
    /** The page has no enabled slot: nothing is shown or loaded. */
    DISABLED,
    /** The slot is enabled: once its ad is shown the next one is loaded into the cache. */
    PRELOAD_AFTER_SHOW
  }

  /**
   * What the ad config says about a page's slot, for screens that show the slot's ad themselves
   * and decide whether to refill its cache; the page id comes as a string, null when it is not a
   * number.
   */
  public AdState getAdState(String pageId) {
    int page;
    try {
      page = Integer.parseInt(pageId);
    } catch (NumberFormatException e) {
      return null;
    }
    AdConfig config = AdConfig.getInstance(AppContextHolder.get());
    config.ensureLoaded();
    AdSlotConfig slot = config.getSlotConfig(page);
    return slot != null && slot.isEnabled() ? AdState.PRELOAD_AFTER_SHOW : AdState.DISABLED;
  }

  private static SparseArray<LoadListenerSet> loadListeners = new SparseArray<LoadListenerSet>();
  private static SparseArray<ShowListenerSet> listenerSets = new SparseArray<ShowListenerSet>();
  /**
   * Contexts are held weakly so a stored activity is not kept alive. A cleared reference falls
   * back to the application context when refreshing.
   */
  private static SparseArray<WeakReference<Context>> contexts =
      new SparseArray<WeakReference<Context>>();
  private static SparseArray<Boolean> enabledFlags = new SparseArray<Boolean>();

  public static void addLoadListener(int pageId, AdsLoadListener listener) {
    if (listener != null) {
      getLoadListenerSet(pageId).addListener(listener);
    }
  }

  public static boolean canShow(Context context, int pageId) {
    AdLoader loader = new AdLoader.Builder(context, pageId).build();
    return loader.canShow();
  }

  /**
   * Synchronized so concurrent first calls for a page get the same set instance.
   */
  private static synchronized ShowListenerSet getShowListenerSet(int pageId) {
    ShowListenerSet listenerSet = listenerSets.get(pageId);
    if (listenerSet == null) {
      listenerSet = new ShowListenerSet();
      listenerSets.put(pageId, listenerSet);
    }
    return listenerSet;
  }

  private static synchronized LoadListenerSet getLoadListenerSet(int pageId) {
    LoadListenerSet listenerSet = loadListeners.get(pageId);
    if (listenerSet == null) {
      listenerSet = new LoadListenerSet();
      loadListeners.put(pageId, listenerSet);
    }
    return listenerSet;
  }

  /**
   * Returns the first cached ad, wrapped with the page's shared show listener set. Returns null
   * when the cache is empty.
   */
  public static NativeAd2 getCachedAd(Context context, int pageId) {
    AdLoader loader =
        new AdLoader.Builder(context, pageId).setShowListener(getShowListenerSet(pageId)).build();
    List<NativeAd2> ads = loader.getCachedAds();
    if (ads != null && ads.size() > 0) {
      return ads.get(0);
    }
    return null;
  }

  private static void loadAd(Context context, int pageId) {
    loadAndCache(context, pageId, false);
  }

  // When force is set the request is made without checking canShow first.
  private static void loadAndCache(Context context, int pageId, boolean force) {
    // The loader gets the page's shared listener sets, so every registered listener sees the
    // result. The context is stored for the refresh after an ad closes.
    AdLoader loader = new AdLoader.Builder(context, pageId)
        .setShowListener(getShowListenerSet(pageId))
        .setLoadListener(getLoadListenerSet(pageId))
        .build();
    contexts.put(pageId, new WeakReference<Context>(context));
    if (force) {
      loader.loadAdsAsync(context);
    } else {
      if (loader.canShow()) {
        loader.loadAdsAsync(context);
      }
    }

  }

  private static void requestRefresh(Context context, int pageId) {
    refreshIfEnabled(context, pageId, false);
  }

  private static void refreshIfEnabled(Context context, int pageId, boolean force) {
    // Pages never set here default to enabled.
    Boolean enabled = enabledFlags.get(pageId, true);
    if (enabled != null && enabled) {
      if (force) {
        loadAndCache(context, pageId, force);
      } else {
        loadAd(context, pageId);
      }
    }
  }

  public static void enableAndLoad(Context context, int pageId) {
    enabledFlags.put(pageId, true);
    loadAd(context, pageId);
  }

  public static void removeLoadListener(int pageId, AdsLoadListener listener) {
    LoadListenerSet listenerSet = getLoadListenerSet(pageId);
    listenerSet.removeListener(listener);
  }

  /**
   * Synchronized on AdManager, so show calls run one at a time. An empty cache starts a refresh
   * and returns false. An unsupported type opens InsertAdActivity and returns true without
   * checking whether it showed; its close refreshes the page as a full-screen ad's does.
   */
  public synchronized static boolean showInterstitial(Context context, int pageId,
      FullScreenAdListener listener) {
    if (canShow(context, pageId)) {
      NativeAd2 ad = getCachedAd(context, pageId);
      if (ad != null) {
        if (AdShowHelper.isSupportedType(ad)) {
          // The wrapper is attached before showing so that closing the ad triggers the refresh.
          AdShowHelper.showAd(ad, new ShowListenerWrapper(ad, listener));
          return AdShowHelper.showInterstitial(context, ad);
        } else {
          InsertAdActivity.start(context, pageId, new ShowListenerWrapper(ad, listener));
          return true;
        }
      } else {
        requestRefresh(context, pageId);
      }
    }
    return false;
  }

  public synchronized static boolean showInterstitialAt(Context context, int pageId,
      FullScreenAdListener listener, int index) {
    if (canShow(context, pageId)) {
      NativeAd2 ad = getCachedAd(context, pageId);
      if (ad != null) {
        if (AdShowHelper.isSupportedType(ad)) {
          AdShowHelper.showAdWithTips(ad, new ShowListenerWrapper(ad, listener), index);
          return AdShowHelper.showInterstitial(context, ad);
        } else {
          InsertAdActivity.start(context, pageId, new ShowListenerWrapper(ad, listener));
          return true;
        }
      } else {
        requestRefresh(context, pageId);
      }
    }
    return false;
  }

  /**
   * Forwards each event to the caller's listener when one is set. On close it also reloads the
   * page and destroys the ad.
   */
  private static class ShowListenerWrapper extends FullScreenAdListener {

    FullScreenAdListener delegate;
    NativeAd2 ad;

    ShowListenerWrapper(NativeAd2 ad, FullScreenAdListener delegate) {
      this.ad = ad;
      this.delegate = delegate;
    }

    @Override
    public void onAdClicked() {
      super.onAdClicked();
      if (delegate != null) {
        delegate.onAdClicked();
      }
    }

    @Override
    public void onAdClosed() {
      super.onAdClosed();
      if (delegate != null) {
        delegate.onAdClosed();
      }

      if (ad != null) {
        // Refresh ad
        WeakReference<Context> reference = contexts.get(ad.getPageId());
        if (reference == null || reference.get() == null) {
          // Interstitial types force the reload, skipping the canShow check.
          refreshIfEnabled(AppContextHolder.getContext(), ad.getPageId(),
              AdShowHelper.isInterstitialType(ad));
        } else {
          refreshIfEnabled(reference.get(), ad.getPageId(), AdShowHelper.isInterstitialType(ad));
        }

        // Clearing both fields makes a second onAdClosed skip the reload and destroy, and forward
        // nothing.
        ad.destroy();
        ad = null;
      }
      delegate = null;
    }

    @Override
    public void onAdLoaded() {
      super.onAdLoaded();
      if (delegate != null) {
        delegate.onAdLoaded();
      }
    }

    @Override
    public void onAdShown() {
      super.onAdShown();
      if (delegate != null) {
        delegate.onAdShown();
      }
    }

    @Override
    public void onRewarded(Bundle bundle) {
      super.onRewarded(bundle);
      if (delegate != null) {
        delegate.onRewarded(bundle);
      }
    }
  }

  private static class ShowListenerSet implements NativeAdCallback {

    Set<NativeAdCallback> listeners = new HashSet<NativeAdCallback>();

    @Override public void onAdLoaded(NativeAd2 nativeAd) {
      synchronized (this) {
        // A snapshot is iterated so a listener that adds or removes listeners during dispatch does
        // not modify the set being looped over.
        final List<NativeAdCallback> alist = new ArrayList<NativeAdCallback>();
        alist.addAll(listeners);
        for (NativeAdCallback listener : alist) {
          listener.onAdLoaded(nativeAd);
        }
      }
    }

    @Override public void onAdDismissed(NativeAd2 nativeAd) {
      synchronized (this) {
        final List<NativeAdCallback> alist = new ArrayList<NativeAdCallback>();
        alist.addAll(listeners);
        for (NativeAdCallback listener : alist) {
          listener.onAdDismissed(nativeAd);
        }
      }
    }
  }

  private static class LoadListenerSet implements AdsLoadListener {

    Set<AdsLoadListener> listeners = new HashSet<AdsLoadListener>();

    @Override
    public void onAdsLoaded(List<NativeAd2> ads) {
      synchronized (this) {
        final List<AdsLoadListener> alist = new ArrayList<AdsLoadListener>();
        alist.addAll(listeners);
        for (AdsLoadListener listener : alist) {
          listener.onAdsLoaded(ads);
        }
      }
    }

    @Override
    public void onAdError(AdException e) {
      synchronized (this) {
        final List<AdsLoadListener> alist = new ArrayList<AdsLoadListener>();
        alist.addAll(listeners);
        for (AdsLoadListener listener : alist) {
          listener.onAdError(e);
        }
      }
    }

    /**
     * Null is ignored. The HashSet registers the same listener only once.
     */
    synchronized void addListener(AdsLoadListener listener) {
      if (listener != null) {
        listeners.add(listener);
      }
    }

    synchronized void removeListener(AdsLoadListener listener) {
      listeners.remove(listener);
    }
  }
}

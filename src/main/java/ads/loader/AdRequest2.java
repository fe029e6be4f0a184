/*
 * Performs one ad load for a single creative spec, run as a task on the loader thread. On its
 * first run it answers from AdCache when caching is enabled; otherwise it calls the source's
 * adapter and receives the result through responseListener, storing either the ad or the error.
 * Each outcome is reported to the RequestWaiter through onRequestDone unless the request was
 * cancelled. A freshly loaded ad is stamped with this request's page, placement, source, index,
 * TTL and load time before it is cached and tracked. Instances are created only through
 * AdRequestBuilder.
 */
package ads.loader;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import util.Logger;

import java.lang.ref.WeakReference;

import app.ads.loader.AdLoader;
import app.ads.AdException;
import app.ads.AppContextHolder;
import com.taltevel.ads.formats.NativeAd2;
import com.taltevel.ads.internal.track.business.BusinessTracker;
import stats.AdStateTracker;

class AdRequest2 implements Runnable {

    private WeakReference<Context> contextRef;
    private long ttl; // ms
    private boolean cacheEnabled;

    private long waitDelay; // ms
    private long getDelay; // ms

    private int pageId;
    private int source;
    private int adIndex;

    /**
     * started makes run take effect once, even when the request is posted both by its get delay
     * and by the waiter. cancelled only silences notifications to the waiter.
     */
    private boolean started = false;
    private boolean cancelled = false;
    private boolean fromCache;

    private long startTime;
    private NativeAd2 ad;
    private AdException error;

    private String placementId;
    private RequestListener waiter;

    long getGetDelay() {
        return getDelay;
    }
    Bundle extras = new Bundle();
    AdLoader adapter;

    /**
     * Does not stop an adapter load already in progress. A later result is still stored and
     * cached, just not reported.
     */
    void cancel() {
        cancelled = true;
    }

    AdException getError() {
        return error;
    }

    NativeAd2 getAd() {
        return ad;
    }

    long getStartTime() {
        return startTime;
    }

    long getWaitDelay() {
        return waitDelay;
    }

    /**
     * Becomes true once either outcome has been stored; the waiter then drops the request from its
     * scan.
     */
    boolean hasResult() {
        return ad != null || error != null;
    }

    boolean isFromCache() {
        return fromCache;
    }

    boolean isStarted() {
        return started;
    }

    /**
     * A hit is taken as is, without this request's TTL or load time, and is not tracked as a
     * loaded ad. When the cache slot is shared, it can be a copy relabelled for this placement and
     * source.
     */
    boolean loadFromCache() {
        if (cacheEnabled) {
            NativeAd2 ad2 = AdCache.getInstance().getAd(placementId, source);
            if (ad2 != null) {
                Logger.info("ad_sdk", "Loaded from cache. source:" + source + " pageId:" + pageId + " placementId:" + placementId);
                ad = ad2;
                fromCache = true;
                notifySuccess();
                return true;
            }
        }
        return false;
    }

    void notifyFailure() {
        if (!cancelled) {
            waiter.onRequestDone(this);
        }
    }

    @Override
    public void run() {
        Logger.debug("ad_sdk", "get triggered. source:" + source
                + " pageId:" + pageId + " getDelay:" + getDelay
                + " waitDelay:" + waitDelay);
        if (!started) {
            started = true;
            // startTime is set before the cache check, so the waiter's deadline and the tracked
            // load times are measured from this point.
            startTime = SystemClock.elapsedRealtime();
            if (loadFromCache()) {
                return;
            }
            if (adapter != null) {
                // Uses the application-wide context once the weakly held one has been cleared.
                adapter.load(contextRef.get() == null ? AppContextHolder.getContext() : contextRef.get(),
                        extras, responseListener, adListener);
            } else {
                // Without an adapter, the request fails at once with code 30000 through the same
                // path as an adapter error.
                responseListener.onError(extras, new AdException("null adapter", 30000));
            }
        }
    }

    void notifySuccess() {
        if (!cancelled) {
            waiter.onRequestDone(this);
        }
    }

    AdLoader.LoadCallback<NativeAd2> responseListener = new AdLoader.LoadCallback<NativeAd2>() {
        @Override
        public void onError(Bundle options, AdException error) {
            Logger.debug("ad_sdk", "request onError. source:" + source
                    + " pageId:" + pageId + " exception:" + error.getMessage());
            handleError(error);
        }

        @Override
        public void onLoaded(Bundle options, NativeAd2 ad) {
            Logger.debug("ad_sdk", "request onResponse. source:" + source
                    + " pageId:" + pageId
                    + " ad:" + (TextUtils.isEmpty(ad.getTitle()) ? "null" : ad.getTitle()));
            handleResponse(ad);
        }
    };

    void handleError(AdException error) {
        this.error = error;
        trackError(error);
        notifyFailure();
    }

    /**
     * Load time is measured from run; for example, a request started at 1000 ms and answered at
     * 1350 ms gives 350.
     */
    void handleResponse(NativeAd2 ad4rtb) {
        long loadTime = SystemClock.elapsedRealtime() - startTime;
        this.ad = new NativeAd2.NativeAdBuilder(ad4rtb)
                .setTtl(ttl)
                .setPageId(pageId)
                .setPlacementId(placementId)
                .setAdIndex(adIndex)
                .setAdSource(source)
                .setLoadTime(loadTime)
                .build();
        Logger.debug("ad_sdk", "build ad:" + pageId + " " + placementId + " " + source + " " + ad4rtb);
        // The ad is cached before the waiter is told, so it stays reusable even when this request
        // was already cancelled.
        cacheAd(ad);
        trackAdLoaded(ad, loadTime);
        notifySuccess();
    }

    void cacheAd(NativeAd2 ad) {
        if (cacheEnabled) {
            Logger.info("ad_sdk", "Cache Ad. source:" + source + " pageId:" + pageId + " placementId:" + placementId);
            AdCache.getInstance().putAd(ad);
        }
    }

    /**
     * Setters write straight into the one request made in the constructor, and build returns that
     * same instance. setExtras merges into the existing bundle rather than replacing it.
     */
    static class AdRequestBuilder {
        private AdRequest2 request;

        AdRequestBuilder(Context context, int pageId, int source, long getDelay, long waitDelay, long ttl) {
            request = new AdRequest2(context, pageId, source, getDelay, waitDelay, ttl);
        }

        AdRequest2 build() {
            return request;
        }

        AdRequestBuilder setCacheEnabled(boolean cacheEnabled) {
            this.request.cacheEnabled = cacheEnabled;
            return this;
        }


        AdRequestBuilder setAdapter(AdLoader adapter) {
            this.request.adapter = adapter;
            return this;
        }

        AdRequestBuilder setWaiter(RequestListener waiter) {
            this.request.waiter = waiter;
            return this;
        }

        AdRequestBuilder setExtras(Bundle options) {
            if (options != null) {
                this.request.extras.putAll(options);
            }
            return this;
        }

        AdRequestBuilder setPlacementId(String placementId) {
            this.request.placementId = placementId;
            return this;
        }


        AdRequestBuilder setAdIndex(int adIndex) {
            this.request.adIndex = adIndex;
            return this;
        }
    }

    public void setWaiter(RequestListener waiter) {
        this.waiter = waiter;
    }

    void trackError(AdException error) {
        // Elapsed time is measured from the start of run, so it is meaningful only after run has
        // set startTime.
        AdStateTracker.trackRequestError(source, error.code, error.getMessage(), pageId, SystemClock.elapsedRealtime() - startTime, placementId);
        BusinessTracker.trackRequestError(pageId, source, placementId, error.code, SystemClock.elapsedRealtime() - startTime);
    }

    void trackAdLoaded(NativeAd2 ariaAd, long loadTime) {
        AdStateTracker.trackRequestSuccess(loadTime, ariaAd);
    }


    interface RequestListener {
        void onRequestDone(AdRequest2 request);
    }

    /**
     * Forwards the adapter's success or failure notices to the ad this request holds, ignoring the
     * argument. It does nothing before an ad is stored.
     */
    AdLoader.LoadListener<NativeAd2> adListener = new AdLoader.LoadListener<NativeAd2>() {
        @Override
        public void onFailure(NativeAd2 ad) {
            if (AdRequest2.this.ad != null)
                AdRequest2.this.ad.notifyFailure();
        }

        @Override
        public void onSuccess(NativeAd2 ad) {
            if (AdRequest2.this.ad != null)
                AdRequest2.this.ad.notifySuccess();
        }
    };


    private AdRequest2(Context context, int pageId, int source, long getDelay, long waitDelay, long ttl) {
        Logger.debug("ad_sdk", "adRequest. source:" + source
                + " pageId:" + pageId + " getDelay:" + getDelay
                + " waitDelay:" + waitDelay + " ttl:" + ttl);
        this.pageId = pageId;
        this.contextRef = new WeakReference<>(context);
        this.waitDelay = waitDelay;
        this.getDelay = getDelay;
        this.source = source;
        this.ttl = ttl;
    }
}

/*
 * Loads native ads for one page by sending one request per creative spec in the slot config and
 * blocking until enough of them answer or a wait limit passes. loadAds checks the config, builds
 * an AdRequest2 for each spec with an adapter chosen by source, and posts the requests on the
 * shared loader thread with their get delays. It then hands them to a RequestWaiter, which decides
 * when to stop waiting. Once the calling thread is released, ads are taken in spec order up to the
 * expected count and restyled with the slot's presentation fields. Failures are reported to the
 * stats trackers before the exception is rethrown.
 */
package ads.loader;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import app.display.CameraDisplay;
import util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.ads.AdException;
import app.ads.AppContextHolder;
import app.ads.loader.AppInstallAdLoader;
import app.ads.loader.RtbAdLoader;
import app.ads3.AdFactory;
import app.ads3.AdRegistry;
import com.taltevel.ads.formats.NativeAd2;
import com.taltevel.ads.internal.track.business.BusinessTracker;
import stats.AdStateTracker;
import size.AdSize2;
import policy.AdSlotConfig;
import config.AdConfig;

import org.json.JSONArray;

public class AdLoader {
    /**
     * All requests and the waiter run on this looper while loadAds blocks, so loadAds must be
     * called from a different thread.
     */
    Handler handler = new Handler(AdLoaderThread.getInstance().getLooper());
    private AdSlotConfig placement;
    private WeakReference<Context> contextRef;
    /**
     * Page id given by the caller. Tracking reports it alongside the slot config's own page id,
     * which is the id the requests use.
     */
    private int pageId;

    public AdLoader(Context context, int pageId, AdSlotConfig placement) {
        this.placement = placement;
        this.contextRef = new WeakReference<>(context);
        this.pageId = pageId;
    }

    RequestWaiter createWaiter(Handler handler, long startTime, int waitingCount) {
        return new RequestWaiter(handler, startTime, waitingCount);
    }

    /**
     * Each request gets the per-source cache TTL from AdConfig and the spec's get and wait delays.
     * Its extras always carry pageId and adSource, plus whatever the source's factory adds.
     */
    AdRequest2 buildRequest(AdSlotConfig placement, AdSlotConfig.AdCreativeConfig adRequest, AdSize2 size, AdSize2 expectedAdSize, AdRequest2.RequestListener waiter) throws AdException {
        Bundle options = new Bundle();
        AdRequest2.AdRequestBuilder builder = new AdRequest2.AdRequestBuilder(getContext(),
                placement.getPageId(),
                adRequest.getAdSource(),
                adRequest.getGetDelay(),
                adRequest.getWaitDelay(),
                AdConfig.getInstance(getContext()).getCacheTtl(adRequest.getAdSource()));
        builder.setAdIndex(adRequest.getAdIndex());


        options.putInt("pageId", placement.getPageId());

        options.putInt("adSource", adRequest.getAdSource());

        int adSource = adRequest.getAdSource();

        // Sources 7, 35 and 36 load through AppInstallAdLoader, and source 23 loads through
        // RtbAdLoader. Every other source needs a registered factory. When there is no factory, or
        // the factory makes no adapter, the request is still built without one and fails with a
        // null adapter error when it runs.
        switch (adSource) {
            case 7:
                builder.setAdapter(new AppInstallAdLoader());
                break;
            case 23:
                builder.setAdapter(new RtbAdLoader());
                break;
            case 35:
                builder.setAdapter(new AppInstallAdLoader());
                break;
            case 36:
                builder.setAdapter(new AppInstallAdLoader());
                break;
            default: {
                AdFactory factory = AdRegistry.instance.getFactory(adRequest.getAdSource());
                if (factory != null) {
                    app.ads.loader.AdLoader adapter = factory.createAd(adRequest);
                    if (adapter != null) {
                        builder.setAdapter(adapter);
                        Bundle extras = factory.buildExtras(adRequest, size, expectedAdSize);
                        if (extras != null) {
                            // Factory extras are merged last, so a key they share with pageId or
                            // adSource overrides the value set above.
                            options.putAll(extras);
                        }
                    }
                }
                break;
            }
        }

        builder.setCacheEnabled(true);

        builder.setPlacementId(adRequest.getPlacementId());
        builder.setExtras(options);
        builder.setWaiter(waiter);
        return builder.build();
    }

    List<AdRequest2> buildRequests(List<AdSlotConfig.AdCreativeConfig> adRequests, AdSize2 size, AdSize2 expectedAdSize, AdRequest2.RequestListener listener) {
        List<AdRequest2> requests = new ArrayList<>();

        for (int i=0;i<adRequests.size(); i++) {
            AdSlotConfig.AdCreativeConfig adRequest = adRequests.get(i);

            // Stamps each spec with the list size and its own index; for example, the second of
            // three specs gets position 1 and total 3.
            adRequest.setTotalCount(adRequests.size());
            adRequest.setPosition(i);

            AdRequest2 request = buildRequest(placement, adRequest, size, expectedAdSize, listener);
            if (request != null) {
                requests.add(request);
            }
        }
        return requests;
    }

    /**
     * The checks run in this order, and each failure throws: a non-positive count (30000), no
     * network (10000), then a missing or disabled config or an empty spec list (20000).
     */
    List<AdSlotConfig.AdCreativeConfig> getAdSpecs(int expectedCount) throws AdException {
        if (expectedCount <= 0) {
            Logger.debug("ad_sdk", "expectedCount is 0.");
            throw new AdException("expectedCount is 0.", 30000);
        }

        if (!CameraDisplay.isNetworkAvailable(getContext())) {
            Logger.debug("ad_sdk", "ERROR_CODE_NETWORK_MESSAGE");
            throw new AdException("network err", 10000);
        }

        if (placement == null) {
            Logger.debug("ad_sdk", "ERROR_CODE_POLICY_NULL_MESSAGE");
            throw new AdException("placement policy null", 20000);
        }

        if (!placement.isEnabled()) {
            Logger.debug("ad_sdk", "ERROR_CODE_POLICY_DISABLE_MESSAGE");
            throw new AdException("placement policy disable", 20000);
        }

        List<AdSlotConfig.AdCreativeConfig> adRequests = placement.getAdSpecs();
        if (adRequests == null || adRequests.isEmpty()) {
            Logger.debug("ad_sdk", "ERROR_CODE_POLICY_NULL_MESSAGE");
            throw new AdException("placement policy null", 20000);
        }

        return adRequests;
    }

    /**
     * Uses the application-wide context once the weakly held one has been cleared.
     */
    Context getContext() {
        return contextRef.get() == null ? AppContextHolder.getContext() : contextRef.get();
    }

    /**
     * Blocks the caller until the waiter releases it or 20 seconds pass, then returns up to
     * expectedCount ads. Any AdException from validation, building or collection is reported and
     * rethrown, and a run that yields no ad ends as a no fill error.
     */
    public  List<NativeAd2> loadAds(int expectedCount, AdSize2 size, AdSize2 expectedAdSize) throws AdException {
        List<AdException> exceptions = new ArrayList<>();

        long startTime = SystemClock.elapsedRealtime();
        Logger.debug("ad_sdk", "loadAds.pageId:" + (placement == null ? 0 : placement.getPageId())
                + " expectedWidth:" + size.getWidth()
                + " expectedHeight:" + size.getHeight()
                + " bannerWidth:" + expectedAdSize.getWidth()
                + " bannerHeight:" + expectedAdSize.getHeight()
                + " expectedCount:" + expectedCount);
        try {
            List<AdSlotConfig.AdCreativeConfig> adRequests = getAdSpecs(expectedCount);

            RequestWaiter waiter = createWaiter(handler, startTime, expectedCount);


            List<AdRequest2> requests = buildRequests(adRequests, size, expectedAdSize, waiter);
            if (requests.isEmpty()) {
                throw new AdException("none supported adapter.");
            }

            // The requests go into the waiter before any is posted. Otherwise a request answering
            // from cache could trigger a check that finds an empty list and ends the wait at once.
            waiter.addRequests(requests);

            scheduleRequests(requests);
            // This first check starts pending requests from the head of the list at once, ignoring
            // their get delays, until it reaches one whose wait window is still open.
            waiter.postWait(waiter, 0);

            waiter.await();

            return collectAds(requests, expectedCount, exceptions, startTime);
        } catch (AdException error) {
            Logger.debug("ad_sdk", error.getMessage());
            reportLoadFailure(error, startTime);
            exceptions.add(error);
            logLoadExceptions(exceptions, startTime);
            throw error;
        }
    }

    /**
     * Sends at most four non-null messages, because the loop stops once the array holds more than
     * three.
     */
    void logLoadExceptions(List<AdException> exceptions, long startTime) {
        JSONArray array = new JSONArray();
        Iterator<AdException> iterator = exceptions.iterator();
        while (iterator.hasNext()) {
            AdException error = iterator.next();
            if (error != null) {
                array.put(error.getMessage());
            }
            if (array.length() > 3) {
                break;
            }
        }

        long loadTime = SystemClock.elapsedRealtime() - startTime;
        Logger.debug("ad_sdk", "logLoadExceptions. loadTime:" + loadTime);
        AdStateTracker.trackLoadFailure(pageId, loadTime, placement == null ? 0 : placement.getPageId(), array.toString());
    }

    /**
     * Policy (20000) and network (10000) failures are left out of the business tracker, but they
     * still reach logLoadExceptions.
     */
    void reportLoadFailure(AdException error, long startTime) {
        if (error.code != 20000
                && error.code != 10000) {
            BusinessTracker.trackLoadFailure(placement == null ? 0 : placement.getPageId(), SystemClock.elapsedRealtime() - startTime, error.getMessage());
        }
    }

    /**
     * Runs only after getAdSpecs has accepted a non-null placement, so the direct dereference
     * holds.
     */
    void logLoadResult(List<NativeAd2> results, long startTime, boolean fromCache) {
        long loadTime = SystemClock.elapsedRealtime() - startTime;
        Logger.debug("ad_sdk", "logLoadResult. pageId" + placement.getPageId() + " loadTime:" + loadTime + " count:" + results.size() + " loadFromCache:" + fromCache);
        AdStateTracker.trackLoadSuccess(results, pageId, placement.getPageId(), loadTime, fromCache);
    }

    List<NativeAd2> collectAds(List<AdRequest2> requests, int expectedCount, List<AdException> exceptions, long startTime) throws AdException {
        List<NativeAd2> results = new ArrayList<>();

        boolean loadFromCache = true;

        // Takes ads in spec order, so earlier specs win when more than expectedCount ads arrive.
        // Requests that are not taken pass on their error, if they have one, for the failure log.
        for (AdRequest2 request : requests) {
            if (results.size() < expectedCount && request.getAd() != null) {
                // The result counts as cached only if every ad taken came from AdCache; for
                // example, one cache hit plus one network load reports false.
                loadFromCache &= request.isFromCache();
                results.add(wrapAd(request.getAd(), placement));
            } else if (request.getError() != null) {
                exceptions.add(request.getError());
            }
        }

        if (results.size() <= 0) {
            throw new AdException("no fill");
        }

        logLoadResult(results, startTime, loadFromCache);

        return results;
    }

    /**
     * Builds a new ad from the loaded one with the slot's presentation fields applied.
     */
    NativeAd2 wrapAd(NativeAd2 ad, AdSlotConfig placement) {
        return new NativeAd2.NativeAdBuilder(ad)
                .setStyle(placement.getStyle())
                .setLayout(placement.getLayout())
                .setScene(placement.getScene())
                .setCategory(placement.getCategory())
                .setExtra(placement.getExtra())
                .build();
    }

    /**
     * Each request runs after its own get delay unless the waiter starts it sooner. Once a request
     * has started, later runs do nothing.
     */
    void scheduleRequests(List<AdRequest2> requests) {
        for (AdRequest2 request : requests) {
            handler.postDelayed(request, request.getGetDelay());
        }
    }
}

/*
 * Loads native ads for one placement by trying its ad sources one after another until one returns
 * ads. loadAds first has getEligibleSources filter the placement's creative configs by reward
 * interval and daily count. It then has createAdTasks build one request per surviving config. Each
 * request is posted to a handler on the AdLoaderThread looper while the calling thread blocks on a
 * fresh SerialFuture for up to that request's wait delay. The first non-empty result is tracked
 * and returned. If nothing fills, the collected exceptions are reported and the last one is
 * rethrown.
 */
package ads.loader;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import app.ads.AdException;
import app.ads.AppContextHolder;
import com.taltevel.ads.formats.NativeAd2;
import com.taltevel.ads.internal.track.business.BusinessTracker;
import stats.AdStateTracker;
import app.display.CameraDisplay;
import util.Logger;
import app.ads3.AdFactory;
import app.ads3.AdRegistry;
import app.ads.loader.AdLoader;
import app.ads.loader.AppInstallAdLoader;
import app.ads.loader.RtbAdLoader;
import policy.AdPolicy;
import size.AdSize2;
import policy.AdSlotConfig;
import policy.AdSlotConfig.AdCreativeConfig;
import config.AdConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public class SerialAdLoader {

  /**
   * Held weakly so this loader does not keep the context alive; getContext falls back to the
   * application-wide holder once it is cleared.
   */
  private WeakReference<Context> contextRef;
  private int pageType;
  private AdSlotConfig placementPolicy;
  private static String logTag = "ad_sdk";

  public SerialAdLoader(Context context, int pageType, AdSlotConfig placementPolicy) {
    contextRef = new WeakReference<>(context);
    this.pageType = pageType;
    this.placementPolicy = placementPolicy;
  }

  private long lastLoadTime = 0;

  /**
   * Per-source, per-placement count kept by AdPolicy; getEligibleSources compares it against the
   * config's daily maximum.
   */
  private int getCurrentCount(int adSource, String placementId) {

    AdPolicy adPolicy = AdPolicy.getInstance(getContext());
    return adPolicy.getCount(adSource, placementId);
  }

  /**
   * Compared with System.currentTimeMillis in getEligibleSources, so this is treated as a
   * wall-clock time in milliseconds.
   */
  private long getLastRewardTime(int adSource, String placementId) {

    AdPolicy adPolicy = AdPolicy.getInstance(getContext());
    return adPolicy.getLastTime(adSource, placementId);
  }

  /**
   * One future per request: its latch counts down once per onRequestDone call, so a waiting caller
   * is released after expectedCount callbacks or when its timeout ends.
   */
  SerialFuture createFuture(int expectedCount, long startTime) {
    return new SerialFuture(expectedCount, startTime);
  }

  /**
   * Returns null instead of throwing when the registry has no factory for the source or the
   * factory yields no loader, letting createAdTasks skip that source.
   */
  AdRequest2 createAdTask(
          AdSlotConfig placementPolicy,
          AdCreativeConfig adCreativePolicy,
          AdSize2 expectedSize,
          AdSize2 bannerSize,
          AdRequest2.RequestListener listener)
          throws AdException {

    // Only the registry branch adds entries here; sources 7 and 23 use built-in loaders and are
    // sent with an empty bundle.
    Bundle extras = new Bundle();

    AdRequest2.AdRequestBuilder adRequestBuilder = new AdRequest2.AdRequestBuilder(
            getContext(),
            placementPolicy.getPageId(),
            adCreativePolicy.getAdSource(),
            adCreativePolicy.getGetDelay(),
            adCreativePolicy.getWaitDelay(),
            AdConfig.getInstance(getContext()).getCacheTtl(adCreativePolicy.getAdSource()));

    adRequestBuilder.setAdIndex(adCreativePolicy.getAdIndex());

    AdLoader adLoader;

    int adSource = adCreativePolicy.getAdSource();
    switch (adSource) {
      case 7:
        adLoader = new AppInstallAdLoader();
        adRequestBuilder.setAdapter(adLoader);
        break;
      case 23:
        adLoader = new RtbAdLoader();
        adRequestBuilder.setAdapter(adLoader);
        break;
      default:
        // Every source other than 7 and 23 must be registered in AdRegistry.
        AdFactory adFactory = AdRegistry.instance.getFactory(adSource);
        if (adFactory == null) {
          return null;
        }

        adLoader = adFactory.createAd(adCreativePolicy);
        if (adLoader == null) {
          return null;
        }

        adRequestBuilder.setAdapter(adLoader);
        Bundle validateExtras = adFactory.buildExtras(adCreativePolicy, expectedSize, bannerSize);
        if (validateExtras != null) {
          extras.putAll(validateExtras);
        }
    }

    adRequestBuilder.setCacheEnabled(true);
    adRequestBuilder.setPlacementId(adCreativePolicy.getPlacementId());
    adRequestBuilder.setExtras(extras);
    // The listener may be null (loadAds passes null) because loadAds replaces each task's waiter
    // with its own future before posting it.
    adRequestBuilder.setWaiter(listener);
    return adRequestBuilder.build();
  }

  /**
   * Mutates each config before building its request, e.g. three eligible configs become positions
   * 0, 1, 2 with totalCount 3; configs whose request is null are dropped, so the returned list can
   * be shorter than totalCount.
   */
  List<AdRequest2> createAdTasks(
      List<AdCreativeConfig> eligibleList,
      AdSize2 expectedSize,
      AdSize2 bannerSize,
      AdRequest2.RequestListener listener) {
    List<AdRequest2> adTaskList = new ArrayList<>();

    for (int i = 0; i < eligibleList.size(); i++) {
      AdCreativeConfig adCreativePolicy = eligibleList.get(i);

      adCreativePolicy.setTotalCount(eligibleList.size());
      adCreativePolicy.setPosition(i);

      AdRequest2 adTask =
          createAdTask(placementPolicy, adCreativePolicy, expectedSize, bannerSize, listener);
      if (adTask != null) {
        adTaskList.add(adTask);
      }
    }

    return adTaskList;
  }

  /**
   * Checks run in a fixed order and the first failure throws: count 30000, network 10000, then
   * policy and filtering problems 20000.
   */
  List<AdCreativeConfig> getEligibleSources(int expectedCount) throws AdException {

    // 拼接待请求数据
    List<AdCreativeConfig> eligibleList = new ArrayList<>();

    if (expectedCount <= 0) {
      Logger.debug(logTag,"expectedCount is 0.");

      throw new AdException("expectedCount is 0.", 30000);
    }

    if (!CameraDisplay.isNetworkAvailable(getContext())) {
      Logger.debug(logTag,"ERROR_CODE_NETWORK_MESSAGE");

      throw new AdException("network err", 10000);
    }

    if (placementPolicy == null) {
      Logger.debug(logTag,"ERROR_CODE_POLICY_NULL_MESSAGE");

      throw new AdException(
              "placement policy null", 20000);
    }

    if (!placementPolicy.isEnabled()) {
      Logger.debug(logTag,"ERROR_CODE_POLICY_DISABLE_MESSAGE");

      throw new AdException(
              "placement policy disable", 20000);
    }

    List<AdCreativeConfig> sourceList = placementPolicy.getAdSpecs();
    if (sourceList == null || sourceList.isEmpty()) {
      Logger.debug(logTag,"ERROR_CODE_POLICY_NULL_MESSAGE");

      throw new AdException(
              "placement policy null", 20000);
    }

    // A source is kept only if both limits pass, e.g. rewardInterval 60 with the last reward 30 s
    // ago gives 30000 ms, not above 60000, so it is dropped; rewardDailyMaxCount 5 with a count of
    // 5 is also dropped.
    for (AdCreativeConfig adCreativePolicy : sourceList) {
      // rewardInterval 是秒数，需要转化为毫秒数，才能获取真实 下次时间
      if (Math.abs(System.currentTimeMillis() - getLastRewardTime(adCreativePolicy.getAdSource(), adCreativePolicy.getPlacementId()))
          > TimeUnit.SECONDS.toMillis(adCreativePolicy.getRewardInterval())
          && adCreativePolicy.getRewardDailyMaxCount() > getCurrentCount(adCreativePolicy.getAdSource(), adCreativePolicy.getPlacementId())) {
        eligibleList.add(adCreativePolicy);
      } else {
        // Recomputes the elapsed time and count only for the log message, so the logged values can
        // differ slightly from those just tested.
        Logger.debug(logTag,"不符合串行队列条件，抛弃。" + " adSource :" + adCreativePolicy.getAdSource()
                + "  placementId : " + adCreativePolicy.getPlacementId()
                + "  rewardInterval : "
                + Math.abs(System.currentTimeMillis() - getLastRewardTime(adCreativePolicy.getAdSource(), adCreativePolicy.getPlacementId()))
                + "  rewardDailyMaxCount : " + adCreativePolicy.getRewardDailyMaxCount()
                + "  currentCount : " + getCurrentCount(adCreativePolicy.getAdSource(), adCreativePolicy.getPlacementId()));
      }
    }

    // Reached when every configured source failed the interval or count check.
    if (eligibleList.isEmpty()) {
      Logger.debug(logTag,"串行队列为空");

      throw new AdException("串行队列为空", 20000);
    }

    return eligibleList;
  }

  Context getContext() {
    if (contextRef.get() != null) {
      return contextRef.get();
    } else {
      return AppContextHolder.getContext();
    }
  }

  /**
   * Sources are tried strictly in list order, so the first config that fills wins even if later
   * ones could also fill.
   */
  public List<NativeAd2> loadAds(int expectedCount, AdSize2 expectedSize, AdSize2 bannerSize) throws AdException{
    List<AdException> adExceptionList = new ArrayList<>();
    // Cost times use elapsedRealtime, which wall-clock changes do not affect; the per-task futures
    // use currentTimeMillis instead.
    long startTime = SystemClock.elapsedRealtime();
    Logger.debug(
        logTag, "loadAds."
        + "pageId:" + ((placementPolicy != null) ? placementPolicy.getPageId() : 0)
        + " expectedWidth:" + expectedSize.getWidth()
        + " expectedHeight:" + expectedSize.getHeight()
        + " bannerWidth:" + bannerSize.getWidth()
        + " bannerHeight:" + bannerSize.getHeight()
        + " expectedCount:" + expectedCount
    );

    try {

      List<AdCreativeConfig> eligibleList = getEligibleSources(expectedCount);

      List<AdRequest2> taskList = createAdTasks(eligibleList, expectedSize, bannerSize, null);
      if (taskList.isEmpty()) {
        throw new AdException("none supported adapter.");
      }

      Logger.debug("ad_sdk","串行队列开始请求.队列大小：" + taskList.size());

      for (AdRequest2 task : taskList) {

        // The start time is wall clock so it matches the currentTimeMillis check in
        // SerialFuture.onRequestDone.
        SerialFuture responseFuture = createFuture(expectedCount, System.currentTimeMillis());
        task.setWaiter(responseFuture);
        // The request runs on the loader thread while this thread blocks in get, so loadAds must
        // not be called on that same looper.
        handler.post(task);
        List<NativeAd2> results = null;
        try {
          // A timeout, interruption or source error is recorded and the loop moves on to the next
          // source instead of aborting.
          results = responseFuture.get(task.getWaitDelay(), TimeUnit.MILLISECONDS);
        } catch (Exception e) {
          Logger.debug(logTag, e.getMessage());
          adExceptionList.add(new AdException(e));
        }

        // A null or empty result counts as no fill for this source.
        if (results != null && results.size() > 0) {

          Logger.debug("ad_sdk","请求到结果,返回.");

          // 记录加载结果
          logLoadResult(results, startTime, task.isFromCache());

          return results;
        } else {
          Logger.info("串行队列请求下一个");
        }
      }
      Logger.debug("ad_sdk","请求结束");
      // Thrown inside the try, so it goes through the same reporting path as eligibility failures.
      throw new AdException("no fill");

    } catch (AdException e) {
      Logger.debug(logTag, e.getMessage());
      // 上报错误信息
      trackLoadError(e, startTime);
      // The final exception is appended after any per-task failures, so it is the last entry
      // reported.
      adExceptionList.add(e);
      // 记录加载异常
      logLoadExceptions(adExceptionList, startTime);

      throw e;
    }
  }

  /**
   * Instance field initializers run before the constructor body, so the handler exists before
   * loadAds can be called.
   */
  private Handler handler = new Handler(AdLoaderThread.getInstance().getLooper());

  /**
   * A null entry is skipped, and the length check stops the loop once four messages are collected:
   * after the fourth put the length is 4, which is greater than 3.
   */
  void logLoadExceptions(List<AdException> adExceptionList, long startTime) {
    JSONArray jsonArray = new JSONArray();
    for (AdException adException : adExceptionList) {
      if (adException != null) {
        jsonArray.put(adException.getMessage());
      }
      if (jsonArray.length() > 3) {
        break;
      }
    }

    long costTime = SystemClock.elapsedRealtime() - startTime;

    Logger.debug(logTag, "logLoadExceptions. loadTime:" + costTime);

    AdStateTracker.trackLoadFailure(pageType, costTime,
        placementPolicy != null ? placementPolicy.getPageId() : 0, jsonArray.toString());
  }

  /**
   * Codes 20000 and 10000, which getEligibleSources raises for policy and network problems, are
   * not sent to the business tracker.
   */
  void trackLoadError(AdException adException, long startTime) {

    if (adException.code == 20000
        || adException.code == 10000) {
      return;
    }

    long costTime = SystemClock.elapsedRealtime() - startTime;

    BusinessTracker.trackLoadFailure(placementPolicy.getPageId(), costTime, adException.getMessage());
  }

  /**
   * The from-cache flag comes from the request that produced the ads.
   */
  void logLoadResult(
      List<NativeAd2> responseList,
      long startTime,
      boolean loadFromCache) {
    long costTime = SystemClock.elapsedRealtime() - startTime;

    Logger.debug(
        logTag, "logLoadResult. pageId"+ placementPolicy.getPageId() +" loadTime:" + costTime + " count:" + responseList.size()
            + " loadFromCache:" + loadFromCache);

    AdStateTracker.trackLoadSuccess(
        responseList, pageType, placementPolicy.getPageId(), costTime, loadFromCache);
  }
}

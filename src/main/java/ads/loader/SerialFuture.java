/*
 * Connects a request's completion callback to a thread blocked waiting for it. onRequestDone runs
 * on the loader thread, records either the ad or an error, and counts down the latch. awaitResult,
 * reached through either get, waits on that latch and then throws the recorded error, returns the
 * collected ads, or raises TimeoutException. Fields read by both threads are volatile or a
 * copy-on-write list.
 */
package ads.loader;

import app.ads.AdException;
import com.taltevel.ads.formats.NativeAd2;
import util.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class SerialFuture implements Future<List<NativeAd2>>, AdRequest2.RequestListener {

  private final CountDownLatch latch;
  private volatile long startTime;

  private final List<NativeAd2> results = new CopyOnWriteArrayList<>();
  private volatile AdException exception;
  private volatile boolean resultReceived = false;

  /**
   * A response arriving after the request's wait delay becomes a TimeOut error even when it
   * carries an ad, e.g. waitDelay 3000 with the callback 3500 ms after startTime.
   */
  @Override
  public void onRequestDone(AdRequest2 request) {

    long timeout = request.getWaitDelay();
    long nowTime = System.currentTimeMillis();
    NativeAd2 result = request.getAd();
    if (nowTime - startTime <= timeout) {
      Logger.debug("ad_sdk","SerialFuture  超时时间之内" );
      if (result != null) {
        Logger.debug("ad_sdk","SerialFuture  结果有效" );
        results.add(result);
        resultReceived = true;
      } else {
        Logger.debug("ad_sdk","SerialFuture  结果无效" );
        exception = request.getError();
      }

    } else {
      Logger.debug("ad_sdk","SerialFuture  超时时间之外" );
      exception = new AdException("TimeOut");
    }

    latch.countDown();
  }

  public SerialFuture(int expectedCount, long startTime) {
    latch = new CountDownLatch(expectedCount);
    this.startTime = startTime;
  }

  /**
   * Returns at once if an outcome is already recorded; a null timeout waits without limit, and
   * zero or a negative timeout skips waiting so only an already-recorded outcome counts.
   */
  protected List<NativeAd2> awaitResult(Long timeout)
      throws InterruptedException, TimeoutException, ExecutionException, AdException {
    //判断是否超时
    if (exception != null) {
      throw exception;
    } else if (resultReceived) {
      return results;
    }

    if (timeout == null) {
      latch.await();
    } else if (timeout > 0) {
      latch.await(timeout, TimeUnit.MILLISECONDS);
    }
    // An error takes precedence over any ads collected by earlier callbacks.
    if (exception != null) {
      Logger.debug("ad_sdk","adException : " + exception.getMessage());
      throw exception;

    } else {
      Logger.debug("ad_sdk","mResultReceived : " + resultReceived);
      if (!resultReceived) {
        Logger.debug("ad_sdk","timeout :" + timeout+". 超时");
        throw new TimeoutException();
      }
    }
    return results;
  }

  /**
   * Cancellation is not supported; these three methods report constant values.
   */
  @Override
  public boolean cancel(boolean mayInterruptIfRunning) {
    return false;
  }

  @Override
  public boolean isCancelled() {
    return false;
  }

  @Override
  public boolean isDone() {
    return false;
  }

  /**
   * Any failure, including an error from the request, is turned into a single TimeOut exception.
   */
  @Override
  public List<NativeAd2> get() throws InterruptedException, ExecutionException {
    try {
      return this.awaitResult(null);
    } catch (Exception e) {
      throw new AdException("TimeOut");
    }
  }

  @Override
  public List<NativeAd2> get(long timeout, TimeUnit unit)
      throws InterruptedException, ExecutionException, TimeoutException {
    // Converts the timeout to milliseconds because awaitResult waits in that unit.
    return this.awaitResult(TimeUnit.MILLISECONDS.convert(timeout, unit));
  }
}

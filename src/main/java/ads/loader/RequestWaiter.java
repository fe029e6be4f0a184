/*
 * Decides when a batch of ad requests has waited long enough, then releases the thread blocked in
 * await. Each run is posted on the loader handler at the start and whenever a request finishes. A
 * run scans the requests in order: it counts successes toward the target, drops finished requests,
 * starts pending ones early, and reschedules itself for the first pending request whose wait
 * window is still open. When the target is met or no requests remain, it cancels what is left and
 * opens the latch.
 */
package ads.loader;

import android.os.Handler;
import android.os.SystemClock;

import util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

class RequestWaiter implements Runnable, AdRequest2.RequestListener {
    private List<AdRequest2> requests = new ArrayList<>();
    private long startTime;
    private Handler handler;
    /**
     * Counts the ads still needed. It starts at the caller's expected count and is changed only
     * from run on the loader thread.
     */
    private int remaining = 0;
    private CountDownLatch latch = new CountDownLatch(1);

    RequestWaiter(Handler handler, long startTime, int waitingCount) {
        this.startTime = startTime;
        this.remaining = waitingCount;
        this.handler = handler;
    }

    private void cancelRequests(List<AdRequest2> requests) {
        Logger.debug("ad_sdk", "clearRequests.");
        for (AdRequest2 request : requests) {
            handler.removeCallbacks(request);
            request.cancel();
        }
    }



    @Override
    public void onRequestDone(AdRequest2 request) {
        postWait(this, 0);
    }

    void await() {
        try {
            // Returns after 20 seconds even if the check never passes, and an interrupt is
            // swallowed, so the caller proceeds with whatever has arrived.
            latch.await(20000L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    boolean allRequestsReady() {
        long nowTime = SystemClock.elapsedRealtime();
        long timeDelta = nowTime - startTime; // delta from now to start
        Logger.debug("ad_sdk", "checkDelay. At:" + timeDelta);
        Iterator<AdRequest2> iterator = requests.iterator();
        while (iterator.hasNext()) {
            AdRequest2 request = iterator.next();
            if (request.hasResult()) {
                if (request.getAd() != null) {
                    // A request that meets the target stays in the list and is cancelled with the
                    // others. Only its notifications are lost, since its ad is already stored.
                    --remaining;
                    if (remaining <= 0) {
                        return true;
                    }
                }
                iterator.remove();
            } else {
                long requestStartTime = request.isStarted() ? request.getStartTime() : nowTime;
                dispatchRequest(request);
                long requestStartDelay = requestStartTime - startTime; // delta from request start time to start
                // The wait window ends waitDelay minus getDelay after the request started. For
                // example, a request started 100 ms in with getDelay 100 and waitDelay 1500 has a
                // window ending at 1500 ms, so a check at 400 ms reposts itself in 1100 ms and
                // looks no further.
                long ruleEndDelay = (request.getWaitDelay() - request.getGetDelay()) + requestStartDelay; // delta from rule end time to start
                if (timeDelta < ruleEndDelay) {
                    postWait(this, ruleEndDelay - timeDelta);
                    return false;
                }
            }
        }
        // Pending requests whose window has passed are skipped but kept, so the check fails
        // without rescheduling. The next run then comes from a request finishing, or the latch
        // times out.
        return requests.isEmpty();
    }

    void addRequests(List<AdRequest2> requests) {
        this.requests.addAll(requests);
    }

    void postWait(RequestWaiter waiter, long last) {
        Logger.debug("ad_sdk", "post wait delay. At:" + last);
        // Removing any queued check first keeps at most one check queued at a time.
        handler.removeCallbacks(waiter);
        if (last > 0) {
            handler.postDelayed(waiter, last);
        } else {
            handler.post(waiter);
        }
    }

    void dispatchRequest(AdRequest2 request) {
        if (!request.isStarted()) {
            handler.removeCallbacks(request);
            handler.post(request);
        }
    }

    @Override
    public void run() {
        if (allRequestsReady()) {
            Logger.debug("ad_sdk", "checkDelay ok.");
            handler.removeCallbacks(this);
            cancelRequests(requests);
            latch.countDown();
        }
    }

}

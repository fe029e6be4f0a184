package adpolicy;

import android.os.SystemClock;
import android.util.SparseArray;

/**
 * Spots requests for a page that come too often: while one is running, or within a second of the
 * last one.
 */
public class AdRequestThrottle {
    private static final long MIN_INTERVAL = 1000L;

    private static final SparseArray<Long> started = new SparseArray<>();
    private static final SparseArray<Boolean> running = new SparseArray<>();

    /**
     * Also marks a new request for the page as started.
     */
    public static synchronized boolean isRequestTooFrequent(int pageId) {
        long now = SystemClock.elapsedRealtime();
        Long last = started.get(pageId);
        boolean tooFrequent = running.get(pageId, false)
                || (last != null && now - last < MIN_INTERVAL);
        started.put(pageId, now);
        running.put(pageId, true);
        return tooFrequent;
    }

    public static synchronized void finishRequest(int pageId) {
        running.put(pageId, false);
    }
}

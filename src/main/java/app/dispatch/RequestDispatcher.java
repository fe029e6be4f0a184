/*
 * Holds a main-thread Handler together with a request tracker, a resource cache and a result
 * listener, all supplied once at construction and kept in final fields.
 */
package app.dispatch;

import android.os.Handler;
import android.os.Looper;

import cache.ResourceCache;

import listener.ResultListener;

import com.bumptech.glide.manager.RequestTracker;

public final class RequestDispatcher {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final RequestTracker requests;
    private final ResourceCache cache;
    private final ResultListener listener;

    public RequestDispatcher(RequestTracker requests, ResourceCache cache,
                             ResultListener listener) {
        this.requests = requests;
        this.cache = cache;
        this.listener = listener;
    }


}

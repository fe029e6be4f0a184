/*
 * Adapts an asynchronous Volley request to a blocking Future: pass the future as both success and
 * error listener, optionally link the request with setRequest, then call get. onResponse or
 * onErrorResponse opens a ConditionVariable that get waits on.
 */
package app.request;

import android.os.ConditionVariable;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class RequestFuture<T> implements Future<T>, Response.Listener<T>,
        Response.ErrorListener {

    private final ConditionVariable latch = new ConditionVariable();

    private T result;
    private VolleyError exception;
    private volatile boolean done = false;
    private Request<?> request;

    private RequestFuture() {
    }

    /**
     * A null timeout waits indefinitely, a positive one waits that many milliseconds, and zero or
     * a negative value does not wait at all, so it throws TimeoutException unless a result already
     * arrived.
     */
    private T awaitResult(Long timeoutMsec)
            throws InterruptedException, ExecutionException,
            TimeoutException {
        // Errors are checked before success, so an error response wins even though onErrorResponse
        // never sets done.
        if (exception != null) {
            throw new ExecutionException(exception);
        }

        if (done) {
            return result;
        }

        if (timeoutMsec == null) {
            latch.block();
        } else if (timeoutMsec > 0) {
            latch.block(timeoutMsec);
        }

        // After an untimed wait the latch was opened by a response or an error, so the timeout
        // branch is reached only on timed waits.
        if (exception != null) {
            throw new ExecutionException(exception);
        }
        if (!done) {
            throw new TimeoutException();
        }
        return result;
    }

    public static <E> RequestFuture<E> create() {
        return new RequestFuture<E>();
    }

    @Override
    public void onResponse(T response) {
        result = response;
        done = true;
        latch.open();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        exception = error;
        latch.open();
    }

    @Override
    public synchronized boolean cancel(boolean mayInterruptIfRunning) {
        // Without a linked request there is nothing to cancel, and a finished or errored future
        // reports false.
        if (request == null) {
            return false;
        }
        if (!isDone()) {
            request.cancel();
            return true;
        }
        return false;
    }

    public void setRequest(Request<?> request) {
        this.request = request;
    }

    @Override
    public T get() throws InterruptedException, ExecutionException {
        try {
            return awaitResult(null);
        } catch (TimeoutException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean isCancelled() {
        Request<?> request = this.request;
        if (request == null) {
            return false;
        }
        return request.isCanceled();
    }

    @Override
    public synchronized boolean isDone() {
        return done || exception != null || isCancelled();
    }

    @Override
    public T get(long timeout, TimeUnit unit) throws InterruptedException,
            ExecutionException, TimeoutException {
        // The timeout is converted to milliseconds, so get(2, SECONDS) waits up to 2000 ms.
        return awaitResult(TimeUnit.MILLISECONDS.convert(timeout, unit));
    }
}

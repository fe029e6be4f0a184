package app.rx.observer;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.fuseable.QueueDisposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.Observer;

/**
 * Base Observer that forwards the events it receives to a downstream Observer
 * and exposes the upstream's queue for fusion if the upstream is a QueueDisposable.
 */
public abstract class BasicFuseableObserver<T, R> implements Observer<T>, QueueDisposable<R> {

    /**
     * The downstream observer
     */
    protected final Observer<? super R> downstream;

    /**
     * Indicates no further upstream signals allowed if true.
     */
    protected boolean done;

    /**
     * The upstream disposable
     */
    protected Disposable upstream;

    /**
     * The upstream as a QueueDisposable, if it is one
     */
    protected QueueDisposable<T> queue;

    /**
     * The fusion mode of the upstream.
     */
    protected int sourceMode;

    public BasicFuseableObserver(Observer<? super R> actual) {
        this.downstream = actual;
    }

    @Override
    public void dispose() {
        // dispose and isDisposed need onSubscribe to have run; before that, upstream is null.
        upstream.dispose();
    }

    @Override
    public boolean isDisposed() {
        return upstream.isDisposed();
    }

    @Override
    public boolean isEmpty() {
        // isEmpty and clear delegate to the upstream queue, so they work only when the upstream
        // was a QueueDisposable.
        return queue.isEmpty();
    }

    @Override
    public final boolean offer(R value) {
        // Values come only from the upstream, so offering into this queue is rejected.
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public void clear() {
        queue.clear();
    }

    /**
     * Called after this observer has been handed to the downstream's onSubscribe.
     */
    protected void afterDownstream() {
    }

    /**
     * Decides whether this observer is handed to the downstream on subscription.
     *
     * @return true to hand it over
     */
    protected boolean isFusionEnabled() {
        return true;
    }

    /**
     * Disposes the upstream and signals the exception to the downstream.
     *
     * @param e the exception
     */
    protected final void fail(Throwable e) {
        // Fatal errors are rethrown at once. Others dispose the upstream first so no more signals
        // arrive, then pass through onError, which honours done.
        Exceptions.throwIfFatal(e);
        upstream.dispose();
        onError(e);
    }

    /**
     * Requests fusion from the upstream queue unless bit 4 of the mode is set,
     * and remembers the mode granted.
     *
     * @param mode the mode
     * @return the established mode
     */
    @SuppressWarnings("unchecked")
    protected final int transitiveBoundaryFusion(int mode) {
        QueueDisposable<T> qs = queue;
        // With no upstream queue, or with the boundary bit set, fusion is refused and 0 is
        // returned. sourceMode changes only when the upstream grants a nonzero mode.
        if (null != qs && (mode & 4) == 0) {
            int m = qs.requestFusion(mode);
            if (m != 0) {
                this.sourceMode = m;
            }
            return m;
        }
        return 0;
    }

    @Override
    public final void onSubscribe(Disposable d) {
        // validate rejects a second onSubscribe once upstream is set.
        if (DisposableHelper.validate(this.upstream, d)) {
            this.upstream = d;
            if (d instanceof QueueDisposable) {
                //noinspection unchecked
                this.queue = (QueueDisposable<T>) d;
            }
            // queue is captured before the downstream sees this observer, so fusion requests made
            // from the downstream's onSubscribe can reach it.
            if (isFusionEnabled()) {
                downstream.onSubscribe(this);
                afterDownstream();
            }
        }
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        done = true;
        downstream.onComplete();
    }

    @Override
    public void onError(Throwable e) {
        // A second terminal error never reaches the downstream; it goes to the global handler
        // instead.
        if (done) {
            RxJavaPlugins.onError(e);
            return;
        }
        done = true;
        downstream.onError(e);
    }
}

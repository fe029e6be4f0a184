package app.rx.observer;

import io.reactivex.internal.fuseable.QueueDisposable;

import java.util.concurrent.atomic.AtomicInteger;

/** Base for a QueueDisposable that is also an AtomicInteger and refuses offer(). */
public abstract class BasicIntQueue<T> extends AtomicInteger
        implements QueueDisposable<T> {

    private static final long serialVersionUID = -1001730202384742097L;

    /**
     * Subclasses are filled from their own source, so any offer() call throws
     * UnsupportedOperationException.
     */
    @Override
    public final boolean offer(T value) {
        throw new UnsupportedOperationException("Should not be called");
    }
}

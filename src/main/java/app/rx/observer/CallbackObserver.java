/*
 * Bridges four callbacks to an Observer whose own AtomicReference holds the upstream Disposable.
 * onSubscribe stores the upstream and runs the subscribe consumer, onNext forwards values, and
 * onError or onComplete run their callback once. The DISPOSED marker is stored before a terminal
 * callback runs, so later events are dropped, and a late error goes to RxJavaPlugins. A callback
 * that throws in onSubscribe or onNext disposes the upstream and the exception becomes onError.
 */
package app.rx.observer;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.Observer;

import java.util.concurrent.atomic.AtomicReference;

/**
 * An Observer that calls back on the events received.
 */
public final class CallbackObserver<T> extends AtomicReference<Disposable> implements Observer<T>, Disposable {

    /**
     * Serial version.
     */
    private static final long serialVersionUID = -7251123623727029452L;
    final Consumer<? super T> onNextConsumer;
    final Consumer<? super Throwable> onErrorConsumer;
    final Action onCompleteAction;
    final Consumer<? super Disposable> onSubscribeConsumer;

    /**
     * Constructor that callbacks to the given consumers.
     */
    public CallbackObserver(Consumer<? super T> onNextConsumer, Consumer<? super Throwable> onErrorConsumer, Action onCompleteAction, Consumer<? super Disposable> onSubscribeConsumer) {
        this.onNextConsumer = onNextConsumer;
        this.onErrorConsumer = onErrorConsumer;
        this.onCompleteAction = onCompleteAction;
        this.onSubscribeConsumer = onSubscribeConsumer;
    }

    @Override
    public boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Only the first Disposable is accepted; the consumer receives this observer, so disposing
        // through it clears this reference.
        if (DisposableHelper.setOnce(this, d)) {
            try {
                this.onSubscribeConsumer.accept(this);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                // The upstream is cancelled before onError, so no more values arrive after the
                // failure is reported.
                d.dispose();
                onError(e);
            }
        }
    }

    @Override
    public void onNext(T value) {
        // Values arriving after dispose or a terminal event are dropped without notice.
        if (isDisposed()) {
            return;
        }
        try {
            this.onNextConsumer.accept(value);
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            get().dispose();
            onError(e);
        }
    }

    @Override
    public void onError(Throwable e1) {
        if (isDisposed()) {
            RxJavaPlugins.onError(e1);
            return;
        }
        // Marked disposed before the callback, so an event arriving during or after it sees the
        // observer as finished.
        lazySet(DisposableHelper.DISPOSED);
        try {
            this.onErrorConsumer.accept(e1);
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            // The original error and the one thrown by the consumer are reported together.
            RxJavaPlugins.onError(new CompositeException(e1, e));
        }
    }

    @Override
    public void onComplete() {
        if (isDisposed()) {
            return;
        }
        lazySet(DisposableHelper.DISPOSED);
        try {
            this.onCompleteAction.run();
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            RxJavaPlugins.onError(e);
        }
    }
}

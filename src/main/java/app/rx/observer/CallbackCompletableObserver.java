/*
 * Adapts an error consumer and a completion action into a CompletableObserver whose own
 * AtomicReference holds the upstream Disposable. onSubscribe stores the upstream once, dispose and
 * isDisposed work on that stored reference, and each terminal event runs its callback and then
 * marks the observer disposed. An exception thrown by a callback is sent to RxJavaPlugins instead
 * of propagating to the caller.
 */
package app.rx.observer;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.CompletableObserver;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A CompletableObserver that calls back on the events received.
 */
public final class CallbackCompletableObserver extends AtomicReference<Disposable> implements CompletableObserver, Disposable, Consumer<Throwable> {

    /**
     * Serial version.
     */
    private static final long serialVersionUID = -4361286194466301354L;
    final Consumer<? super Throwable> onErrorConsumer;
    final Action onCompleteAction;

    public CallbackCompletableObserver(Consumer<? super Throwable> onErrorConsumer, Action onCompleteAction) {
        this.onErrorConsumer = onErrorConsumer;
        this.onCompleteAction = onCompleteAction;
    }

    @Override
    public boolean isDisposed() {
        // True once dispose or a terminal event has stored the DISPOSED marker.
        return get() == DisposableHelper.DISPOSED;
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public void onSubscribe(Disposable d) {
        // setOnce keeps the first Disposable; if this observer is already disposed, the incoming
        // one is disposed instead.
        DisposableHelper.setOnce(this, d);
    }

    @Override
    public void onComplete() {
        try {
            this.onCompleteAction.run();
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            RxJavaPlugins.onError(e);
        }
        // lazySet only marks the observer finished; the upstream has already terminated, so it is
        // not disposed.
        lazySet(DisposableHelper.DISPOSED);
    }

    @Override
    public void onError(Throwable e2) {
        try {
            this.onErrorConsumer.accept(e2);
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            RxJavaPlugins.onError(e);
        }
        lazySet(DisposableHelper.DISPOSED);
    }

    @Override
    public void accept(Throwable e) {
        // Sends the error to RxJavaPlugins wrapped in OnErrorNotImplementedException, so this
        // instance can itself serve as a consumer that only reports errors.
        RxJavaPlugins.onError(new OnErrorNotImplementedException(e));
    }
}

package app.rx;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Subscribes on the io scheduler and delivers on the main thread. Errors never reach the
 * default RxJava error hook: without a handler they go to an IgnoreErrorConsumer. Overloads take
 * RxJava 2 observables (returning a Disposable) and RxJava 1 observables (returning a
 * Subscription), since BusinessApi and ControlCenterApi still answer with RxJava 1.
 */
public final class RxSubscribeUtil {
    private RxSubscribeUtil() {
    }

    public static <T> Disposable subscribeSafely(Observable<T> observable, Consumer<? super T> onNext) {
        return subscribeWithErrorHandler(observable, onNext, new IgnoreErrorConsumer());
    }

    public static <T> Disposable subscribeWithErrorHandler(Observable<T> observable, Consumer<? super T> onNext) {
        return subscribeWithErrorHandler(observable, onNext, new IgnoreErrorConsumer());
    }

    public static <T> Disposable subscribeWithErrorHandler(Observable<T> observable, Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError != null ? onError : new IgnoreErrorConsumer());
    }

    public static <T> Disposable subscribeWithCompletion(Observable<T> observable, Consumer<? super T> onNext, Consumer<? super Throwable> onError, Action onComplete) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError != null ? onError : new IgnoreErrorConsumer(), onComplete != null ? onComplete : new EmptyAction());
    }

    public static <T> Subscription subscribeSafely(rx.Observable<T> observable, Action1<? super T> onNext) {
        return observable.subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(onNext, new IgnoreErrorConsumer());
    }

    public static <T> Subscription subscribeWithErrorHandler(rx.Observable<T> observable, final Consumer<? super T> onNext) {
        return subscribeWithErrorHandler(observable, onNext, new IgnoreErrorConsumer());
    }

    public static <T> Subscription subscribeWithErrorHandler(rx.Observable<T> observable, final Consumer<? super T> onNext, final Consumer<? super Throwable> onError) {
        final Consumer<? super Throwable> errorHandler = onError != null ? onError : new IgnoreErrorConsumer();
        return observable.subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<T>() {
                    @Override
                    public void call(T value) {
                        try {
                            onNext.accept(value);
                        } catch (Throwable t) {
                            deliverError(errorHandler, t);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        deliverError(errorHandler, throwable);
                    }
                });
    }

    public static <T> Subscription subscribeWithErrorHandler(rx.Observable<T> observable, Action1<? super T> onNext, Action1<Throwable> onError) {
        return observable.subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(onNext, onError != null ? onError : new IgnoreErrorConsumer());
    }

    public static <T> Subscription subscribeWithCompletion(rx.Observable<T> observable, Action1<? super T> onNext, Action1<Throwable> onError, rx.functions.Action0 onComplete) {
        return observable.subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(onNext, onError != null ? onError : new IgnoreErrorConsumer(), onComplete != null ? onComplete : new EmptyAction());
    }

    private static void deliverError(Consumer<? super Throwable> onError, Throwable error) {
        try {
            onError.accept(error);
        } catch (Throwable t) {
            new IgnoreErrorConsumer().accept(t);
        }
    }
}

/*
 * Subscribes Rx sources so their work runs on the io scheduler and their callbacks arrive on the
 * Android main thread. Each method returns the Disposable the caller must keep in order to cancel.
 * subscribeObservable adds an optional lifecycle transformer and otherwise delegates to
 * subscribeObservableDirect.
 */
package app.payment2

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.SingleTransformer

internal object RxUtils {
  @JvmStatic
  fun subscribeCompletable(completable: Completable, onComplete: Action?,
      onError: Consumer<in Throwable>?): Disposable {
    return completable
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(onComplete, onError)
  }

  @JvmStatic
  fun <T> subscribeObservable(
      observable: Single<T>,
      bindLifeCycle: SingleTransformer<T, T>?,
      onNext: Consumer<in T>?, onError: Consumer<in Throwable>?): Disposable {
    // The transformer is composed after observeOn, so it sees emissions already on the main
    // thread. A null transformer gives the same chain as subscribeObservableDirect.
    return if (bindLifeCycle == null) {
      subscribeObservableDirect(observable, onNext, onError)
    } else {
      observable
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .compose(bindLifeCycle)
          .hide()
          .subscribe(onNext, onError)
    }
  }

  @JvmStatic
  fun <T> subscribeObservableDirect(
      observable: Single<T>,
      onNext: Consumer<in T>?, onError: Consumer<in Throwable>?): Disposable {
    return observable
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .hide()
        .subscribe(onNext, onError)
  }
}

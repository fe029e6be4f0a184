package app.payment2

import ka.d_2

internal object RxUtils {
  @JvmStatic
  fun subscribeCompletable(completable: fa.b_2, onComplete: ka.a_2?,
      onError: d_2<Throwable?>?): ia.b_2 {
    return completable
        .f(xa.a_2.b())
        .c(ha.a_2.a())
        .d(onComplete, onError)
  }

  @JvmStatic
  fun <T> subscribeObservable(
      observable: fa.j_2<T>,
      bindLifeCycle: k5.a_2<*>?,
      onNext: d_2<T>?, onError: d_2<Throwable?>?): ia.b_2 {
    // The bound and direct chains differ only by the e(bindLifeCycle) step. Keep the other calls
    // in step between them.
    return if (bindLifeCycle == null) {
      subscribeObservableDirect(observable, onNext, onError)
    } else {
      observable
          .A(xa.a_2.b())
          .r(ha.a_2.a())
          .e(bindLifeCycle)
          .u()
          .x(onNext, onError)
    }
  }

  @JvmStatic
  fun <T> subscribeObservableDirect(
      observable: fa.j_2<T>,
      onNext: d_2<T>?, onError: d_2<Throwable?>?): ia.b_2 {
    return observable
        .A(xa.a_2.b())
        .r(ha.a_2.a())
        .u()
        .x(onNext, onError)
  }
}

package app.payment2

import app.analytics.AnalyticsManager
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

/**
 * Resolves a named payment API and runs a call against it.
 */
object ApiCaller {

    /**
     * Gets the API URL for [apiName] and executes [transform] against it.
     *
     * @param apiName name of the API to resolve
     * @param transform builds the call from the API URL
     * @return observable that emits the parsed [T] response
     */
    @JvmStatic
    fun <T> request(
        apiName: String,
        transform: Function<String, Single<T>>
    ): Single<T> {
        // The URL comes from the intermediary at call time, not from PaymentApi.Endpoints, so each
        // named API can point elsewhere.
        return AnalyticsManager.paymentIntermediary
            .getApi(apiName)
            .observeOn(Schedulers.io())
            .flatMap(transform)
    }
}

/*
 * Each public call passes an operation name to ApiCaller.request, which resolves it to a URL and
 * then runs a private helper that posts a body built by the shared builder for that same name.
 * confirmOrderWithTimeout adds a delay before that path. getPaymentChannels first gathers device
 * package data and a launch-target check into RequestParams, and changes PaymentChannelManager's
 * force-refresh flag as it does so.
 */
package app.payment2

import app.analytics.AnalyticsManager
import android.content.pm.PackageInfo
import android.text.TextUtils
import app.billing.PaymentChannelManager
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import payutil.AppResolver
import java.util.concurrent.TimeUnit
import model.BillingChannel
import model.BillingResponse
import model.ChannelLaunchOptions
import model.IabVerifyResponse
import model.InstallInfo
import model.OrderResponse
import model.PaymentHistoryResponse
import model.PurchaseEvent
import model.VerifyResponse
import app.util.AssetUtils

/**
 * Payment repository — thin dispatch layer over [DefaultRequestBuilder] + [ApiCaller] + [ApiClient].
 *
 * Simple API calls ([skuInfo], [verifyIab], [confirmOrder], etc.) delegate to
 * [ApiCaller.request] with a direct Retrofit call per endpoint.
 *
 * [getPaymentChannels] chains:
 *   1. zip — combine install detection + installed app list
 *   2. onErrorReturn — fall back to empty [RequestParams]
 *   3. flatMap — then call [ApiCaller.request] with the payment-channels endpoint
 */
object PaymentRepository {

    /**
     * One builder instance shared by every call in this object; each helper gives it the operation
     * name and its RequestParams to get the protobuf body.
     */
    private val params = DefaultRequestBuilder.create()

    // ---- Payment creation ----

    private fun createOrderCall(requestParams: RequestParams, s: String): Single<OrderResponse> {
        return ApiClient.api.createOrder(s, params.buildBody("payment/createOrder", requestParams))
    }


    fun createOrder(requestParams: RequestParams): Single<OrderResponse> {
        // The operation name is used twice: ApiCaller.request resolves it to the URL s, and
        // createOrderCall passes the same string to buildBody, so URL and body are built for one
        // operation.
        return ApiCaller.request<OrderResponse>("payment/createOrder", Function { s -> createOrderCall(requestParams, s) })
    }

    // ---- Payment history ----



    private fun paymentHistoryCall(requestParams: RequestParams, s: String): Single<PaymentHistoryResponse> {
        return ApiClient.api.getPaymentHistory(s, params.buildBody("payment_history_token", requestParams))
    }


    @JvmStatic
    fun paymentHistory(): Single<PaymentHistoryResponse> {
        // Empty RequestParams, so the body holds no caller-supplied values.
        val requestParams = RequestParams()
        return ApiCaller.request<PaymentHistoryResponse>("payment_history_token", Function { s -> paymentHistoryCall(requestParams, s) })
    }

    // ---- Order confirmation ----

    private fun confirmOrderCall(requestParams: RequestParams, s: String): Single<VerifyResponse> {
        return ApiClient.api.confirmOrder(s, params.buildBody("payment/confirmOrder", requestParams))
    }


    /**
     * The emitted value is ignored; it only signals that the delay has passed before the confirm
     * request is resolved and sent.
     */
    private fun confirmOrderDelayed(requestParams: RequestParams, value: Any): SingleSource<VerifyResponse> {

        return ApiCaller.request<VerifyResponse>("payment/confirmOrder", Function { s -> confirmOrderRequest(requestParams, s) })
    }


    private fun confirmOrderRequest(requestParams: RequestParams, s: String): Single<VerifyResponse> {

        return ApiClient.api.confirmOrder(s, params.buildBody("payment/confirmOrder", requestParams))
    }

    fun confirmOrder(requestParams: RequestParams): Single<VerifyResponse> {
        return ApiCaller.request<VerifyResponse>("payment/confirmOrder", Function { s -> confirmOrderCall(requestParams, s) })
    }

    /**
     * Waits timeout seconds before confirming; for example, timeout 5 sends the confirm request
     * about 5 seconds after subscription. The delay runs on RxJava's computation scheduler, and a
     * timeout of 0 sends it without waiting.
     */
    fun confirmOrderWithTimeout(requestParams: RequestParams, timeout: Int): Single<VerifyResponse> {
        return Single.just(Any())
            .delay(timeout.toLong(), TimeUnit.SECONDS)
            .flatMap(Function { o -> confirmOrderDelayed(requestParams, o) })
    }
    // ---- SKU info ----


    private fun skuInfoCall(requestParams: RequestParams, s: String): Single<PurchaseEvent> {
        return ApiClient.api.getSkuInfo(s, params.buildBody("payment/skuInfo", requestParams))
    }

    @JvmStatic
    fun skuInfo(): Single<PurchaseEvent> {

        val requestParams = RequestParams()
        return ApiCaller.request<PurchaseEvent>("payment/skuInfo", Function { s -> skuInfoCall(requestParams, s) })
    }

    // ---- Helpers (from getPaymentChannels RxJava chain) ----

    private fun installedApps(): Single<Array<InstallInfo>> {
        // Single.just evaluates getInstallInfos when getPaymentChannels assembles its chain, on
        // the caller's thread, not later when the chain is subscribed on the IO scheduler.
        return Single.just(PaymentChannelManager.instance.getInstallInfos())
    }


    fun detectInstalledApps(): Single<Array<InstallInfo>> {
        // Single.create defers the package lookups until subscription and runs emitInstalledApps
        // on the subscribing thread.
        return Single.create(SingleOnSubscribe<Array<InstallInfo>> { k -> emitInstalledApps(k) })
    }


    private fun emitInstalledApps(emitter: SingleEmitter<Array<InstallInfo>>) {
        val detectResp = AnalyticsManager.paymentIntermediary.detectResponse
        // No detect response, or no package names to check, gives an empty array rather than an
        // error.
        if (detectResp == null || detectResp.detectPkgNames == null || detectResp.detectPkgNames.isEmpty()) {
            emitter.onSuccess(arrayOf())
        } else {
            val list = ArrayList<InstallInfo>()
            for (name in detectResp.detectPkgNames) {
                try {
                    // A name whose lookup returns null still adds an InstallInfo left at its
                    // defaults; only a name that throws is dropped, so with names a, b, c where b
                    // throws, the array has two entries.
                    val pkgInfo: PackageInfo? = AssetUtils.getPackageInfo(AnalyticsManager.getApplication(), name)
                    val info = InstallInfo()
                    if (pkgInfo != null) {
                        info.packageName = pkgInfo.packageName
                        info.versionCode = pkgInfo.versionCode
                        info.versionName = pkgInfo.versionName
                    }
                    list.add(info)
                } catch (e: Throwable) {
                    // packages that can't be queried are left out
                }

            }
            emitter.onSuccess(list.toTypedArray())
        }
        // Every path above emits exactly once, which ends the Single.
    }

    private fun emitPackageInstalled(emitter: SingleEmitter<Int>) {
        // A null logger and a null resolveInfo both lead to -2.
        val detectResponse = AnalyticsManager.getAnalyticsSink().logger
        val resolveInfo = detectResponse?.resolveInfo
        if (resolveInfo != null) {
            val target = resolveInfo.launchTarget
            if (target != null) {
                // target is non-null here, so this branch only catches the empty string, which
                // gives -3 rather than -2.
                if (TextUtils.isEmpty(target)) {
                    emitter.onSuccess(-3)
                } else {
                    val channel = BillingChannel()
                    val launchOptions = ChannelLaunchOptions()
                    channel.launchOptions = launchOptions
                    launchOptions.launchExtra = resolveInfo.launchExtra
                    launchOptions.launchTarget = target
                    // The target and its extra are wrapped in a BillingChannel for AppResolver; a
                    // non-empty result emits 1, a null or empty one emits 0.
                    val resolved = AppResolver.resolve(
                            AnalyticsManager.getApplication(), channel,
                            false
                        )
                    if (resolved != null && resolved.isEmpty().not()) {
                        emitter.onSuccess(1)
                    } else {
                        emitter.onSuccess(0)
                    }
                }
            } else {
                emitter.onSuccess(-2)
            }
        } else {
            emitter.onSuccess(-2)
        }
        // Every path above emits exactly once, which ends the Single.
    }

    /** Emits 1 if the configured launch target resolves, 0 if not, -2 or -3 if it is missing or empty, -1 on error or timeout. */
    private fun resolveDetectResult(): Single<Int> {
        // If emitPackageInstalled throws or does not emit within 2 seconds, onErrorReturn turns
        // the error into -1, so this Single never fails.
        return Single.create<Int>(SingleOnSubscribe<Int> { k -> emitPackageInstalled(k) })
            .timeout(2, TimeUnit.SECONDS)
            .onErrorReturn { -1 }
    }

    /** Combines detect result and installed apps into RequestParams. */
    private fun buildParams(detectResult: Int, installInfos: Array<InstallInfo>): RequestParams {
        val requestParams = RequestParams()
        // Only 1 counts as resolved; 0, -1, -2 and -3 all send resolve_result false.
        val resolved = detectResult == 1
        requestParams.put("resolve_result", resolved)
        requestParams.put("install_info", installInfos)
        // Side effect on every build: setForceRefresh receives the same boolean that was sent as
        // resolve_result.
        PaymentChannelManager.instance.setForceRefresh(resolved)
        return requestParams
    }


    fun verifyIab(requestParams: RequestParams): Single<IabVerifyResponse> {
        return ApiCaller.request<IabVerifyResponse>("payment/IABVerify", Function { s -> verifyIabCall(requestParams, s) })
    }


    private fun verifyIabCall(requestParams: RequestParams, s: String): Single<IabVerifyResponse> {
        return ApiClient.api.verifyIab(s, params.buildBody("payment/IABVerify", requestParams))
    }

    // ---- Payment channels ----

    /**
     * Gets available payment channels from the server.
     *
     * Zips the detect result with the installed apps into request params
     * (empty params on error) and posts them to the payment-channels endpoint.
     */
    fun getPaymentChannels(): Single<BillingResponse> {

        // zip waits for both sources and builds the params once both emit. resolveDetectResult
        // never errors, so the onErrorReturn below catches a failure inside buildParams and sends
        // empty params instead of failing the whole call.
        return Single.zip(resolveDetectResult(), installedApps()) {
            detectResult, installInfos ->  buildParams(detectResult, installInfos)
        }
            .onErrorReturn { RequestParams() }
            .flatMap { requestParams ->
            ApiCaller.request<BillingResponse>("payment/paymentChannels", Function { s -> ApiClient.api.getPaymentChannels(s, params.buildBody("payment/paymentChannels", requestParams)) }) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    }
}

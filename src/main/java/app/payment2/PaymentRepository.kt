package app.payment2

import app.analytics.AnalyticsManager
import android.content.pm.PackageInfo
import android.text.TextUtils
import channels.PaymentChannelRepository
import fa.j_2
import fa.k_2
import fa.l_2
import fa.m_2
import install.InstalledChecker
import java.util.concurrent.TimeUnit
import ka.e_2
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
     * One builder is shared by every call. Each call passes the same API name to buildBody and to
     * ApiCaller.request.
     */
    private val params = DefaultRequestBuilder.create()

    // ---- Payment creation ----

    private fun createOrderCall(requestParams: RequestParams, s: String): j_2<OrderResponse> {
        return ApiClient.api.createOrder(s, params.buildBody("payment/createOrder", requestParams))
    }


    fun createOrder(requestParams: RequestParams): j_2<OrderResponse> {
        // The API name is used twice, for the URL lookup and for the body. Both must change
        // together.
        return ApiCaller.request<OrderResponse>("payment/createOrder", e_2 { s -> createOrderCall(requestParams, s) })
    }

    // ---- Payment history ----



    private fun paymentHistoryCall(requestParams: RequestParams, s: String): j_2<PaymentHistoryResponse> {
        return ApiClient.api.getPaymentHistory(s, params.buildBody("payment_history_token", requestParams))
    }


    @JvmStatic
    fun paymentHistory(): j_2<PaymentHistoryResponse> {
        // History and SKU requests start from an empty RequestParams, so the body carries no
        // caller-supplied fields.
        val requestParams = RequestParams()
        return ApiCaller.request<PaymentHistoryResponse>("payment_history_token", e_2 { s -> paymentHistoryCall(requestParams, s) })
    }

    // ---- Order confirmation ----

    private fun confirmOrderCall(requestParams: RequestParams, s: String): j_2<VerifyResponse> {
        return ApiClient.api.confirmOrder(s, params.buildBody("payment/confirmOrder", requestParams))
    }


    private fun confirmOrderDelayed(requestParams: RequestParams, value: Any): m_2<VerifyResponse> {

        return ApiCaller.request<VerifyResponse>("payment/confirmOrder", e_2 { s -> confirmOrderRequest(requestParams, s) })
    }


    private fun confirmOrderRequest(requestParams: RequestParams, s: String): j_2<VerifyResponse> {

        return ApiClient.api.confirmOrder(s, params.buildBody("payment/confirmOrder", requestParams))
    }

    fun confirmOrder(requestParams: RequestParams): j_2<VerifyResponse> {
        return ApiCaller.request<VerifyResponse>("payment/confirmOrder", e_2 { s -> confirmOrderCall(requestParams, s) })
    }

    fun confirmOrderWithTimeout(requestParams: RequestParams, timeout: Int): j_2<VerifyResponse> {
        // timeout is interpreted in seconds.
        return j_2.p(Any())
            .g(timeout.toLong(), TimeUnit.SECONDS)
            .k(e_2 { o -> confirmOrderDelayed(requestParams, o) })
    }
    // ---- SKU info ----


    private fun skuInfoCall(requestParams: RequestParams, s: String): j_2<PurchaseEvent> {
        return ApiClient.api.getSkuInfo(s, params.buildBody("payment/skuInfo", requestParams))
    }

    @JvmStatic
    fun skuInfo(): j_2<PurchaseEvent> {

        val requestParams = RequestParams()
        return ApiCaller.request<PurchaseEvent>("payment/skuInfo", e_2 { s -> skuInfoCall(requestParams, s) })
    }

    // ---- Helpers (from getPaymentChannels RxJava chain) ----

    private fun installedApps(): j_2<Array<InstallInfo>> {
        // The installed app list is read when getPaymentChannels is called, because this argument
        // is evaluated eagerly, not when the chain runs.
        return j_2.p(PaymentChannelRepository.instance.getInstalledAppInfos())
    }


    fun detectInstalledApps(): j_2<Array<InstallInfo>> {
        return j_2.f(l_2<Array<InstallInfo>> { k -> emitInstalledApps(k) })
    }


    private fun emitInstalledApps(emitter: k_2<Array<InstallInfo>>) {
        val detectResp = AnalyticsManager.paymentIntermediary.detectResponse
        // A missing detect response, or a missing or empty package list, still emits an empty
        // array so consumers get a value.
        if (detectResp == null || detectResp.detectPkgNames == null || detectResp.detectPkgNames.isEmpty()) {
            emitter.b(arrayOf())
        } else {
            val list = ArrayList<InstallInfo>()
            for (name in detectResp.detectPkgNames) {
                try {
                    val pkgInfo: PackageInfo? = AssetUtils.getPackageInfo(AnalyticsManager.getApplication(), name)
                    val info = InstallInfo()
                    // A package without package info still adds an InstallInfo with its fields
                    // left unset. Only names whose lookup throws are dropped.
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
            emitter.b(list.toTypedArray())
        }
        // Completes after exactly one emission on every path.
        emitter.onComplete()
    }

    private fun emitPackageInstalled(emitter: k_2<Int>) {
        val detectResponse = AnalyticsManager.getAnalyticsSink().logger
        val resolveInfo = detectResponse?.resolveInfo
        if (resolveInfo != null) {
            val target = resolveInfo.launchTarget
            if (target != null) {
                // A non-null but empty target is reported as -3, apart from the -2 for a missing
                // one.
                if (TextUtils.isEmpty(target)) {
                    emitter.b(-3)
                } else {
                    val channel = BillingChannel()
                    val launchOptions = ChannelLaunchOptions()
                    channel.launchOptions = launchOptions
                    launchOptions.launchExtra = resolveInfo.launchExtra
                    launchOptions.launchTarget = target
                    // This BillingChannel exists only to ask InstalledChecker whether the target
                    // resolves. A null or empty result counts as not installed.
                    val resolved = InstalledChecker.check(
                            AnalyticsManager.getApplication(), channel,
                            false
                        )
                    if (resolved != null && resolved.isEmpty().not()) {
                        emitter.b(1)
                    } else {
                        emitter.b(0)
                    }
                }
            } else {
                emitter.b(-2)
            }
        } else {
            emitter.b(-2)
        }

        emitter.onComplete()
    }

    /** Emits 1 if the configured launch target resolves, 0 if not, -2 or -3 if it is missing or empty, -1 on error or timeout. */
    private fun resolveDetectResult(): j_2<Int> {
        return j_2.f<Int>(l_2<Int> { k -> emitPackageInstalled(k) })
            .C(2, TimeUnit.SECONDS)
            .t { -1 }
    }

    /** Combines detect result and installed apps into RequestParams. */
    private fun buildParams(detectResult: Int, installInfos: Array<InstallInfo>): RequestParams {
        val requestParams = RequestParams()
        // Only code 1 counts as resolved. The codes 0, -1, -2 and -3 all send false.
        val resolved = detectResult == 1
        requestParams.put("resolve_result", resolved)
        requestParams.put("install_info", installInfos)
        // A resolved target sets forceRefresh on the channel repository, and any other result
        // clears it.
        PaymentChannelRepository.instance.forceRefresh = resolved
        return requestParams
    }


    fun verifyIab(requestParams: RequestParams): j_2<IabVerifyResponse> {
        return ApiCaller.request<IabVerifyResponse>("payment/IABVerify", e_2 { s -> verifyIabCall(requestParams, s) })
    }


    private fun verifyIabCall(requestParams: RequestParams, s: String): j_2<IabVerifyResponse> {
        return ApiClient.api.verifyIab(s, params.buildBody("payment/IABVerify", requestParams))
    }

    // ---- Payment channels ----

    /**
     * Gets available payment channels from the server.
     *
     * Zips the detect result with the installed apps into request params
     * (empty params on error) and posts them to the payment-channels endpoint.
     */
    fun getPaymentChannels(): j_2<BillingResponse> {

        // The channels request is made even if building params fails. The server then gets no
        // resolve_result or install_info.
        return j_2.G(resolveDetectResult(), installedApps()) {
            detectResult, installInfos ->  buildParams(detectResult, installInfos)
        }
            .t { RequestParams() }
            .k { requestParams ->
            ApiCaller.request<BillingResponse>("payment/paymentChannels", e_2 { s -> ApiClient.api.getPaymentChannels(s, params.buildBody("payment/paymentChannels", requestParams)) }) }
            .A(xa.a_2.b())
            .r(ha.a_2.a())

    }
}

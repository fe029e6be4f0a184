/*
 * Builds, on first use, one Retrofit-backed PaymentApi whose calls go through an OkHttp client
 * with fixed headers and timeouts. apiLazy wires the payment base URL, an RxJava2 call adapter so
 * service methods return Single, and a protobuf converter. The api getter is the only public way
 * in, so every caller shares that single instance.
 */
package app.payment2

import app.proto2.ProtoConverterFactory
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.io.IOException
import java.util.concurrent.TimeUnit

object ApiClient {

    /**
     * Kotlin's lazy is synchronized by default, so concurrent first reads of api build the
     * Retrofit service only once.
     */
    private val apiLazy = lazy {
        Retrofit.Builder()
            .baseUrl(PaymentApi.endpoints.baseUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(ProtoConverterFactory.create(8.976251685E06, 8.976251685E06))
            .client(buildClient("application/octet-stream")!!)
            .build()
            .create(PaymentApi::class.java)
    }

    private fun buildClient(accept: String): OkHttpClient? {
        try {
            return OkHttpClient.Builder()
                .addInterceptor(HeadersInterceptor(accept))
                .retryOnConnectionFailure(true)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build()
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Rewrites every outgoing request to carry the given Accept value, an octet-stream
     * Content-Type and a fixed desktop-browser User-Agent; header() replaces any existing value of
     * the same name.
     */
    private class HeadersInterceptor(private val accept: String) : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val builder = chain.request().newBuilder()
            val withHeaders =
                builder.header("Accept", accept).header("Content-Type", "application/octet-stream")
                    .header(
                        "User-Agent",
                        "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12_0) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/55.0.2883.95 Safari/537.36"
                    )
            val request = withHeaders.build()
            return chain.proceed(request)
        }
    }

    @JvmStatic
    val api: PaymentApi get() = apiLazy.value

}

package app.payment2

import app.proto2.ProtoConverterFactory
import java.io.IOException
import java.util.concurrent.TimeUnit

object ApiClient {

    /**
     * Built on the first access to api and reused for every later call.
     */
    private val apiLazy = lazy {
        wc.d0_2.b_2()
            .c(PaymentApi.endpoints.baseUrl)
            .a(yc.h_2.d())
            .b(ProtoConverterFactory.create(8.976251685E06, 8.976251685E06))
            .g(buildClient("application/octet-stream"))
            .e()
            .b(PaymentApi::class.java)
    }

    private fun buildClient(accept: String): yb.d0_2? {
        try {
            return yb.d0_2.a_2()
                .a(HeadersInterceptor(accept))
                .I(true)
                .c(30, TimeUnit.SECONDS)
                .H(60, TimeUnit.SECONDS)
                .K(60, TimeUnit.SECONDS)
                .b()
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    private class HeadersInterceptor(private val accept: String) : yb.a0_2 {
        @Throws(IOException::class)
        override fun a(chain: yb.a0_2.a_2): yb.h0_2 {
            val builder = chain.c().h()
            // Every request gets these headers. Content-Type is always octet-stream to match the
            // protobuf bodies, while Accept comes from the constructor.
            val withHeaders =
                builder.b("Accept", accept).b("Content-Type", "application/octet-stream")
                    .b(
                        "User-Agent",
                        "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12_0) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/55.0.2883.95 Safari/537.36"
                    )
            val request = withHeaders.a()
            return chain.a(request)
        }
    }

    /**
     * JvmStatic lets Java callers use ApiClient.getApi() without going through INSTANCE.
     */
    @JvmStatic
    val api: PaymentApi get() = apiLazy.value

}

package app.net.internal

import app.net.ResponseInterceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.connection.Exchange
import java.io.IOException

/**
 * Follows redirects: a 3xx answer with a Location header gives the request to send next, any other
 * answer gives null. 307 and 308 keep the method and body, so they are followed only for GET and
 * HEAD; 300-303 turn every other method into a plain GET.
 */
internal class DefaultResponseInterceptor : ResponseInterceptor {

    @Throws(IOException::class)
    override fun intercept(exchange: Exchange?, response: Response): Request? {
        val method = response.request().method()
        when (response.code()) {
            307, 308 -> if (method != "GET" && method != "HEAD") return null
            300, 301, 302, 303 -> {}
            else -> return null
        }
        val location = response.header("Location") ?: return null
        // A relative Location resolves against the request's url; an unknown scheme gives null.
        val url = response.request().url().resolve(location) ?: return null
        val builder = response.request().newBuilder().url(url)
        if (response.code() < 307 && method != "GET" && method != "HEAD") {
            builder.method("GET", null)
                .removeHeader("Transfer-Encoding")
                .removeHeader("Content-Length")
                .removeHeader("Content-Type")
        }
        // Credentials are not sent on to another host.
        if (url.host() != response.request().url().host()) {
            builder.removeHeader("Authorization")
        }
        return builder.build()
    }
}

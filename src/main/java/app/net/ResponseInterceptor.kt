/*
 * Defines a hook that inspects a response and its optional exchange and may return a Request or
 * null. NOOP always returns null and ignores both arguments. DEFAULT is a shared
 * DefaultResponseInterceptor, and both are exposed to Java as static fields.
 */
package app.net

import app.net.internal.DefaultResponseInterceptor
import java.io.IOException
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.connection.Exchange

interface ResponseInterceptor {
    @Throws(IOException::class)
    fun intercept(exchange: Exchange?, response: Response): Request?

    companion object {
        @JvmField
        val NOOP: ResponseInterceptor = NoopResponseInterceptor()

        @JvmField
        val DEFAULT: ResponseInterceptor = DefaultResponseInterceptor()

        private class NoopResponseInterceptor : ResponseInterceptor {
            override fun intercept(exchange: Exchange?, response: Response): Request? = null
        }
    }
}

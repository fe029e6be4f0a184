/*
 * Declares an interceptor contract shaped like OkHttp's: each interceptor receives a Chain with
 * the current request, can proceed with a request, and returns a Response.
 */
package app.net

import java.io.IOException
import okhttp3.Call
import okhttp3.Connection
import okhttp3.Request
import okhttp3.Response

fun interface Interceptor {
    @Throws(IOException::class)
    fun intercept(chain: Chain): Response

    interface Chain {
        fun request(): Request

        @Throws(IOException::class)
        fun proceed(request: Request): Response

        fun connection(): Connection?

        fun call(): Call
    }
}

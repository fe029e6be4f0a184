package app.net

import javax.net.ssl.SSLSocketFactory

/**
 * What a network client asks of the app: the TLS socket factory to connect with (null when it
 * could not be set up) and the device and app details, each as a JSON text.
 */
interface NetworkConfig {
    fun getSslSocketFactory(): SSLSocketFactory?

    fun getDeviceInfo(): String

    fun getAppInfo(): String
}

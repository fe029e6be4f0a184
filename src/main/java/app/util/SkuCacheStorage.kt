package app.util

import pay.PayIntermediary
import java.io.File

/**
 * Byte blobs the sku cache keeps between launches, one file per key under files/sku_cache.
 */
class SkuCacheStorage private constructor() {

    private fun file(key: String): File {
        val dir = File(PayIntermediary.getContext().filesDir, "sku_cache")
        if (!dir.isDirectory) {
            dir.mkdirs()
        }
        return File(dir, key)
    }

    /**
     * Null when nothing is stored under key or it cannot be read.
     */
    @Synchronized
    fun getBytes(key: String): ByteArray? {
        return try {
            val f = file(key)
            if (f.isFile) f.readBytes() else null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @Synchronized
    fun putBytes(key: String, bytes: ByteArray) {
        try {
            file(key).writeBytes(bytes)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        private val shared by lazy { SkuCacheStorage() }

        @JvmStatic
        fun getInstance(): SkuCacheStorage = shared
    }
}

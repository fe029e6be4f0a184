/*
 * Chainable string-keyed bag of request values that are read back with a default fallback.
 * getParam is the null-tolerant entry point the request builders use.
 */
package app.payment2

import android.text.TextUtils

class RequestParams {

  private val values: HashMap<String?, Any?> = HashMap()

  operator fun get(key: String?): Any? {
    return getValue<Any?>(key, null)
  }

  fun <V> getValue(key: String?, defaultValue: V): V {
    if (TextUtils.isEmpty(key)) {
      return defaultValue
    }
    return try {
      values[key] as V
    } catch (e: ClassCastException) {
      defaultValue
    }
  }

  fun put(key: String?, value: Any?): RequestParams {
    // Empty keys and null values are silently skipped, so a stored value is never null and a
    // missing key reads as null.
    if (TextUtils.isEmpty(key) || value == null) {
      return this
    }
    values[key] = value
    return this
  }

  companion object {
    fun create(): RequestParams {
      return RequestParams()
    }

    /**
     * Returns defValue when src is null or the key is absent.
     */
    fun <V> getParam(src: RequestParams?, key: String?, defValue: V): V {
      if (src == null) {
        String.format("you are getting %s's value from RequestParams, but RequestParams is null", key)
        return defValue
      }
      val `val` = src[key]
      return `val` as? V ?: defValue
    }
  }
}

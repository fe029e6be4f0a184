/*
 * Supplies protobuf nano converters. d returns a ProtoResponseBodyConverter built with limit, and
 * c returns a ProtoRequestBodyConverter built with scale. Both return null for any other type.
 */
package app.proto

import com.google.protobuf.nano.MessageNano
import java.lang.reflect.Type
import wc.d0_2
import wc.h_2
import app.net.g0_2
import app.net.i0_2

class ProtoConverterFactory(private val scale: Double,
    private val limit: Double) : h_2.a_2() {
    override fun d(type: Type, annotations: Array<Annotation>,

        retrofit: d0_2): h_2<i0_2, *>? {
    // Only raw Class types are handled, so parameterized or other Type forms, and classes not
    // assignable to MessageNano, get null.
    if (type !is Class<*>) {
        return null
    }
    return if (MessageNano::class.java.isAssignableFrom(type)) {
        val cls = type as Class<MessageNano>
        ProtoResponseBodyConverter(cls, limit)
    } else null
}

    override fun c(type: Type, parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>,

        retrofit: d0_2): h_2<*, g0_2>? {
        // Same rule as d: only a Class assignable to MessageNano gets a converter.
        if (type !is Class<*>) {
            return null
        }
        return if (MessageNano::class.java.isAssignableFrom(type)) {
            ProtoRequestBodyConverter<MessageNano>(
                scale)
        } else null
    }

  companion object {

    fun create(scale: Double, limit: Double): ProtoConverterFactory {
      return ProtoConverterFactory(scale, limit)
    }
  }
}

/*
 * Serializes a MessageNano to bytes and passes them through BodyCodec.encode with the factory's
 * scale. It then wraps the result as a g0_2 body tagged application/x-protobuf.
 */
package app.proto

import app.codec.BodyCodec
import com.google.protobuf.nano.MessageNano
import wc.h_2
import app.net.b0_2
import app.net.g0_2

internal class ProtoRequestBodyConverter<T : MessageNano?> constructor(
    private val scale: Double) : h_2<T?, g0_2> {

    override fun convert(t: T?): g0_2 {
        val raw = MessageNano.toByteArray(t)
        val content = BodyCodec.encode(raw, scale)
        return g0_2.a_2.d(g0_2.a,
            content,
            MEDIA_TYPE,
            0, 0, 6, null)
    }

  companion object {
      private val MEDIA_TYPE = b0_2.g.b("application/x-protobuf")
    }

}

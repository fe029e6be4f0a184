/*
 * Reads a whole response stream and runs it through BodyCodec.decode with limit. It then merges
 * the bytes into a fresh instance of the target MessageNano class, created reflectively. Protobuf
 * parse errors are rethrown as RuntimeException, and the response is closed in every case.
 */
package app.proto

import app.codec.BodyCodec
import com.google.protobuf.nano.InvalidProtocolBufferNanoException
import com.google.protobuf.nano.MessageNano
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import wc.h_2
import app.net.i0_2

internal class ProtoResponseBodyConverter<T : MessageNano> constructor(typeClass: Class<T>,
    private val limit: Double) : h_2<i0_2, T> {
    private val messageClass: Class<T> = typeClass

    @Throws(IOException::class)
    override fun convert(data: i0_2?): T? {
        try {
            // A null response reads as zero bytes, so decode and merge still run on an empty
            // array.
            return MessageNano.mergeFrom(newMessage(), BodyCodec.decode(readAll(data?.b()), limit))
        } catch (e: InvalidProtocolBufferNanoException) {
            throw RuntimeException(e)
        } finally {
            data?.close()
        }
    }

    private fun newMessage(): T {
        try {
            // Needs an accessible no-argument constructor on the message class, otherwise
            // instantiation fails.
            return messageClass.newInstance()
        } catch (e: InstantiationException) {
            throw RuntimeException("Nanoproto instantiation failed", e)
        } catch (e: IllegalAccessException) {
            throw IllegalStateException(e)
        }
    }

    @Throws(IOException::class)
    private fun readAll(stream: InputStream?): ByteArray {
        val buf = ByteArray(1024)
        val baos = ByteArrayOutputStream()
        var len = 0
        if (stream != null) {
            // Copies in 1024-byte chunks until read returns -1.
            while (true) {
                len = stream.read(buf)
                if (len == -1)
                    break
                baos.write(buf, 0, len)
            }
        }

        return baos.toByteArray()
    }
}

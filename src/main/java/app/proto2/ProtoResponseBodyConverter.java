/*
 * Turns a response body into a nano protobuf message: it reads all bytes, decodes them with
 * BodyCodec using the stored value, and merges them into a fresh instance of the target class.
 */
package app.proto2;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.codec.BodyCodec;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class ProtoResponseBodyConverter<T extends MessageNano> implements Converter<ResponseBody, T> {
  private final Class<T> messageClass;
  private double scale;

  ProtoResponseBodyConverter(Class<T> messageClass, double scale) {
    this.messageClass = messageClass;
    this.scale = scale;
  }

  /**
   * Class.newInstance needs an accessible no-argument constructor; without one the call fails with
   * a RuntimeException or IllegalStateException.
   */
  private T newMessage() {
    try {
      return messageClass.newInstance();
    } catch (InstantiationException e) {
      throw new RuntimeException("Nanoproto instantiation failed", e);
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Copies the stream in 1024-byte chunks until read returns -1, so an empty body yields a
   * zero-length array.
   */
  private byte[] readAll(InputStream inputStream) throws IOException {
    byte[] buffer = new byte[1024];
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    int len;
    while ((len = inputStream.read(buffer)) != -1) {
      outputStream.write(buffer, 0, len);
    }
    return outputStream.toByteArray();
  }

  @Override public T convert(ResponseBody value) throws IOException {
    try {
      return MessageNano.mergeFrom(newMessage(), BodyCodec.decode(readAll(value.byteStream()), scale));
    } catch (InvalidProtocolBufferNanoException e) {
      throw new RuntimeException(e);
    } finally {
      // The body is closed even when decoding or parsing throws; a malformed message surfaces as a
      // RuntimeException wrapping the parse error.
      value.close();
    }
  }
}

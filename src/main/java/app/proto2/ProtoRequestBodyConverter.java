/*
 * Serializes a nano protobuf message, encodes the bytes with BodyCodec using the given scale, and
 * sends the result as an application/x-protobuf request body.
 */
package app.proto2;

import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

import app.codec.BodyCodec;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

final class ProtoRequestBodyConverter<T extends MessageNano> implements Converter<T, RequestBody> {
  /**
   * The media type is parsed once and shared by every converter instance.
   */
  private static final MediaType mediaType = MediaType.parse("application/x-protobuf");
  private final double scale;

  public ProtoRequestBodyConverter(double scale) {
    this.scale = scale;
  }

  @Override public RequestBody convert(T value) throws IOException {
    byte[] source = MessageNano.toByteArray(value);
    byte[] encrypted = BodyCodec.encode(source, scale);
    return RequestBody.create(mediaType, encrypted);
  }
}

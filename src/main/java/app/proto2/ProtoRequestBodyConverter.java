package app.proto2;

import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

import crypto.PayloadCipher;

import httpbody.ContentType;
import httpbody.HttpRequestBody;

import rest.BodyConverter;

final class ProtoRequestBodyConverter<T extends MessageNano> implements BodyConverter<T, HttpRequestBody> {
  /**
   * Every body carries this content type, even though the bytes are encrypted.
   */
  private static final ContentType mediaType = ContentType.parse("application/x-protobuf");
  private final double scale;

  public ProtoRequestBodyConverter(double scale) {
    this.scale = scale;
  }

  @Override public HttpRequestBody convert(T value) throws IOException {
    // Serialize first, then encrypt with scale; responses are handled in the reverse order,
    // decrypting and then parsing.
    byte[] source = MessageNano.toByteArray(value);
    byte[] encrypted = PayloadCipher.encrypt(source, scale);
    return HttpRequestBody.create(mediaType, encrypted);
  }
}

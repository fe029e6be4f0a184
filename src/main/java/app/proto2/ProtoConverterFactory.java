/*
 * Retrofit converter factory for nano protobuf messages: request bodies are serialized and passed
 * through BodyCodec.encode with scale, and response bodies are decoded with offset before parsing.
 */
package app.proto2;

import com.google.protobuf.nano.MessageNano;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class ProtoConverterFactory extends Converter.Factory {

  public static ProtoConverterFactory create(double scale, double offset) {
    return new ProtoConverterFactory(scale, offset);
  }

  private final double scale;
  private final double offset;

  public ProtoConverterFactory(double scale, double offset) {
    this.scale = scale;
    this.offset = offset;
  }

  @Override
  public Converter<?, RequestBody> requestBodyConverter(Type type,
      Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {

    // Returning null tells Retrofit this factory cannot handle the type, so it tries the next
    // factory; parameterized types such as List<X> are rejected here because they are not Class
    // instances.
    if (!(type instanceof Class<?>)) {
      return null;
    }
    if (!MessageNano.class.isAssignableFrom((Class<?>) type)) {
      return null;
    }

    return new ProtoRequestBodyConverter<MessageNano>(scale);
  }

  @Override
  public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
      Retrofit retrofit) {
    if (!(type instanceof Class<?>)) {
      return null;
    }
    if (!MessageNano.class.isAssignableFrom((Class<?>) type)) {
      return null;
    }

    @SuppressWarnings("unchecked") // Type has been checked above.
    Class<MessageNano> messageType = (Class<MessageNano>) type;
    // The response converter stores offset in its own scale field, so responses are decoded with
    // offset, not scale.
    return new ProtoResponseBodyConverter<MessageNano>(messageType, offset);
  }
}

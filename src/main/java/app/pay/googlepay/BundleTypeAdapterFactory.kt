package app.pay.googlepay

import android.os.Bundle
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Writes a payment bundle as a flat JSON object (strings, numbers, booleans; other values are
 * left out) and reads it back: strings and booleans as they were, numbers as doubles.
 */
internal class BundleTypeAdapterFactory : TypeAdapterFactory {
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        if (!Bundle::class.java.isAssignableFrom(type.rawType)) {
            return null
        }
        @Suppress("UNCHECKED_CAST")
        return BundleAdapter() as TypeAdapter<T>
    }

    private class BundleAdapter : TypeAdapter<Bundle>() {
        override fun write(out: JsonWriter, bundle: Bundle?) {
            if (bundle == null) {
                out.nullValue()
                return
            }
            out.beginObject()
            for (key in bundle.keySet()) {
                @Suppress("DEPRECATION")
                when (val value = bundle.get(key)) {
                    is String -> out.name(key).value(value)
                    is Boolean -> out.name(key).value(value)
                    is Number -> out.name(key).value(value)
                }
            }
            out.endObject()
        }

        override fun read(reader: JsonReader): Bundle? {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                return null
            }
            val bundle = Bundle()
            reader.beginObject()
            while (reader.hasNext()) {
                val key = reader.nextName()
                when (reader.peek()) {
                    JsonToken.STRING -> bundle.putString(key, reader.nextString())
                    JsonToken.BOOLEAN -> bundle.putBoolean(key, reader.nextBoolean())
                    JsonToken.NUMBER -> bundle.putDouble(key, reader.nextDouble())
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            return bundle
        }
    }
}

package app.codec;

import java.io.IOException;

/**
 * Scrambles request and response bodies with a key shared by the app and its servers. The key is
 * a double; its bits seed a SplitMix64 generator whose output bytes are XORed onto the data, so
 * encode and decode are the same operation and the output has the input's length. The same key
 * must be used on both ends: the navi endpoint uses one, the business and payment APIs another.
 */
public final class BodyCodec {
    /**
     * Key used when a caller names none: the business API's.
     */
    public static final double DEFAULT_KEY = 8.976251685E06;

    private BodyCodec() {
    }

    public static byte[] encode(byte[] data, double key) {
        return apply(data, key);
    }

    public static byte[] decode(byte[] data, double key) {
        return apply(data, key);
    }

    /**
     * Encodes with DEFAULT_KEY.
     */
    public static byte[] encode(byte[] data) throws IOException {
        if (data == null) {
            throw new IOException("no body to encode");
        }
        return apply(data, DEFAULT_KEY);
    }

    /**
     * A null input gives an empty array; the input itself is never changed.
     */
    private static byte[] apply(byte[] data, double key) {
        if (data == null) {
            return new byte[0];
        }
        byte[] out = new byte[data.length];
        long state = Double.doubleToLongBits(key);
        long word = 0;
        for (int i = 0; i < data.length; i++) {
            // A fresh 64-bit word every 8 bytes, used low byte first.
            if ((i & 7) == 0) {
                state += 0x9E3779B97F4A7C15L;
                long z = state;
                z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
                z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
                word = z ^ (z >>> 31);
            }
            out[i] = (byte) (data[i] ^ (word >>> ((i & 7) * 8)));
        }
        return out;
    }
}

/*
 * Converts between bytes and Base64 text using the alphabet A–Z, a–z, 0–9, '+' and '/', with '='
 * padding. A static block builds the 64-entry encode table and a 128-entry reverse table that maps
 * each ASCII char back to its 6-bit value. Encoding turns every 3 bytes into 4 chars; decoding
 * needs a length that is a multiple of 4, strips the padding and turns each group of 4 chars back
 * into up to 3 bytes.
 */
package app.util.codec;

/**
 * Base64 encoding for byte arrays
 */

public class Base64Codec {

    private static final char[] ENCODE_TABLE = new char[64];
    /**
     * Indexed by ASCII code 0 to 127; each entry holds the 6-bit value, or -1 for a char outside
     * the alphabet.
     */
    private static final byte[] DECODE_TABLE = new byte[128];

    static {

        int i = 0;
        for (char c = 'A'; c <= 'Z'; c++) {
            ENCODE_TABLE[i++] = c;
        }
        for (char c = 'a'; c <= 'z'; c++) {
            ENCODE_TABLE[i++] = c;
        }
        for (char c = '0'; c <= '9'; c++) {
            ENCODE_TABLE[i++] = c;
        }

        ENCODE_TABLE[i++] = '+';
        ENCODE_TABLE[i++] = '/';

        // Every slot defaults to -1 first so that decode can reject foreign chars; the 64 valid
        // entries are then overwritten.
        for (i = 0; i < DECODE_TABLE.length; i++) {
            DECODE_TABLE[i] = -1;
        }

        for (i = 0; i < ENCODE_TABLE.length; i++) {
            DECODE_TABLE[ENCODE_TABLE[i]] = (byte) i;
        }
    }

    public static byte[] decode(String s) {
        return decode(s.toCharArray());
    }

    public static byte[] decode(char[] in) {
        return decode(in, 0, in.length);
    }

    public static byte[] decode(char[] in,
                                int iOff,
                                int iLen) {
        // Length is checked before padding is removed, so '=' counts toward the multiple of 4;
        // empty input passes and yields an empty array.
        if (iLen % 4 != 0) {
            throw new IllegalArgumentException
                    ("Length of Base64 encoded input string is not a multiple of 4.");
        }

        // Every trailing '=' is dropped; for example, 8 chars ending in '==' leave iLen at 6.
        while (iLen > 0 && in[iOff + iLen - 1] == '=') {
            iLen--;
        }

        // Each char carries 6 bits, so the result is iLen*6/8 bytes rounded down: iLen 6 gives 4,
        // 7 gives 5 and 8 gives 6.
        int oLen = (iLen * 3) / 4;
        byte[] out = new byte[oLen];

        int ip = iOff;
        int iEnd = iOff + iLen;
        int op = 0;

        while (ip < iEnd) {

            int i0 = in[ip++];
            int i1 = in[ip++];

            // A missing third or fourth char is read as 'A', value 0, which adds only zero bits;
            // with iLen 6 the second group reads two real chars and two 'A'.
            int i2 = ip < iEnd ? (int) in[ip++] : 'A';
            int i3 = ip < iEnd ? (int) in[ip++] : 'A';

            // This check comes before the lookup because DECODE_TABLE has only 128 entries, and a
            // larger char would throw ArrayIndexOutOfBoundsException there.
            if (i0 > 127 || i1 > 127 || i2 > 127 || i3 > 127) {
                throw new IllegalArgumentException
                        ("Illegal character in Base64 encoded data.");
            }

            int b0 = DECODE_TABLE[i0];
            int b1 = DECODE_TABLE[i1];
            int b2 = DECODE_TABLE[i2];
            int b3 = DECODE_TABLE[i3];

            if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0) {
                throw new IllegalArgumentException
                        ("Illegal character in Base64 encoded data.");
            }

            // Regroups four 6-bit values into three bytes: o0 is b0 plus the top 2 bits of b1, o1
            // is the low 4 bits of b1 plus the top 4 of b2, and o2 is the low 2 bits of b2 plus
            // b3.
            int o0 = (b0 << 2) | (b1 >>> 4);
            int o1 = ((b1 & 0xf) << 4) | (b2 >>> 2);
            int o2 = ((b2 & 3) << 6) | b3;

            out[op++] = (byte) o0;

            // These checks drop the zero-filled bytes of a short last group; with oLen 4, the
            // second group writes only o0.
            if (op < oLen) {
                out[op++] = (byte) o1;
            }

            if (op < oLen) {
                out[op++] = (byte) o2;
            }
        }

        return out;
    }

    public static String encodeToString(byte[] data) {
        return new String(encode(data, 0, data.length));
    }

    public static char[] encode(byte[] data,
                                int off,
                                int len) {

        // oLen counts the chars that carry data, len*4/3 rounded up: len 1 gives 2, 2 gives 3 and
        // 4 gives 6.
        int oLen = (len * 4 + 2) / 3;
        // eLen rounds up to whole 4-char groups so padding fills the gap: len 1 and 2 both give 4,
        // and len 4 gives 8.
        int eLen = ((len + 2) / 3) * 4;

        char[] out = new char[eLen];

        int ip = off;
        int iEnd = off + len;
        int op = 0;
        while (ip < iEnd) {

            // The mask turns the signed byte into 0 to 255 so the shifts below carry no sign bits.
            int i0 = data[ip++] & 0xff;

            int i1 = ip < iEnd ? data[ip++] & 0xff : 0;
            int i2 = ip < iEnd ? data[ip++] & 0xff : 0;

            int o0 = i0 >>> 2;
            int o1 = ((i0 & 3) << 4) | (i1 >>> 4);
            int o2 = ((i1 & 0xf) << 2) | (i2 >>> 6);
            int o3 = i2 & 0x3f;

            out[op++] = ENCODE_TABLE[o0];
            out[op++] = ENCODE_TABLE[o1];
            // Positions at or past oLen become '='; for len 1, positions 2 and 3 are past oLen 2,
            // giving two table chars followed by '=='.
            out[op] = op < oLen ? ENCODE_TABLE[o2] : '=';
            op++;
            out[op] = op < oLen ? ENCODE_TABLE[o3] : '=';
            op++;
        }

        return out;
    }

}

/*
 * Stream helpers that copy an input into an output through a 4096-byte buffer, read a whole stream
 * into a byte array, and close streams without throwing. None of the copy methods close either
 * stream; closing stays with the caller.
 */
package com.nordavik.app.utility;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void closeStream(InputStream inputStream) {
        StreamUtils.closeQuietly(inputStream);
    }

    public static int copy(InputStream src, OutputStream os) throws IOException {
        long count = copyLong(src, os);
        // Counts above Integer.MAX_VALUE become -1, but every byte has still been copied.
        if (count > 2147483647L) {
            return -1;
        }
        return (int) count;
    }

    public static long copyLong(InputStream src, OutputStream os) throws IOException {
        byte[] buffer = new byte[4096];
        return copyWithBuffer(src, os, buffer);
    }

    public static long copyWithBuffer(InputStream src, OutputStream os, byte[] buffer) throws IOException {
        long count = 0L;
        int n;
        // Copies until read returns -1; for example, a 10,000-byte input goes through as 4096,
        // 4096 and 1808 bytes.
        while (-1 != (n = src.read(buffer))) {
            os.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    public static byte[] readBytes(InputStream src) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        copy(src, output);
        return output.toByteArray();
    }
}

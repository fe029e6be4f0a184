/*
 * Reads and writes whole files in the app's private storage and reports file sizes, turning every
 * failure into a plain return value instead of an exception.
 */
package com.nordavik.app.utility;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtils {
    /**
     * Returns 0 for a missing path, a directory or any exception, so 0 alone does not tell an
     * empty file from an absent one.
     */
    public static long fileSize(String filePath) {
        try {
            File file = new File(filePath);
            if (file.exists() && !file.isDirectory()) {
                return file.length();
            }
        } catch (Exception ignored) {
        }
        return 0;
    }

    public static byte[] readFile(Context context, String file) {
        byte[] data = null;
        FileInputStream inputStream = null;
        try {
            inputStream = context.openFileInput(file);
            // If opening or reading fails, data stays null and the caller receives null.
            data = StreamUtils.readBytes(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                StreamUtils.closeStream(inputStream);
            }
        }
        return data;
    }

    public static boolean writeFile(Context context, String file, byte[] data) {
        boolean hasError = false;
        FileOutputStream outputStream = null;
        try {
            // MODE_PRIVATE replaces any existing content of the file with the new bytes.
            outputStream = context.openFileOutput(file, Context.MODE_PRIVATE);
            outputStream.write(data);
            outputStream.flush();
        } catch (Exception e) {
            hasError = true;
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                StreamUtils.closeQuietly(outputStream);
            }
        }
        return !hasError;
    }
}

/*
 * Stores byte arrays as files in a "caches" folder under the app's cache directory, one file per
 * key, each named by the MD5 hex digest of its key. put, read and lastModified2 each hash the
 * caller's key exactly once, while writeEntry expects a name that is already hashed. The single
 * instance is built lazily with double-checked locking, and its constructor creates the folder.
 * Failures are printed rather than thrown: read gives null and put gives false.
 */
package com.nordavik.app.utility;

import com.nordavik.app.CameraApp;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DiskCache {
    private File cacheDir;

    /**
     * Declared volatile so that a thread seeing a non-null reference in getInstance also sees the
     * fully built instance.
     */
    private static volatile DiskCache instance;

    private DiskCache() {
        this.cacheDir = new File(CameraApp.getInstance().getCacheDir(), "caches");
        this.cacheDir.mkdirs();
    }

    private String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            // Masking with 0xFF stops sign extension, so byte -1 becomes "ff" rather than
            // "ffffffff". A value below 16 such as 0x0A gives "a", which is padded to "0a" so
            // every byte takes two characters.
            String hex = Integer.toHexString(b & 0x00FF);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private String hashKey(String key) {
        String hashKey;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(key.getBytes());
            hashKey = toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, the file name becomes the key's decimal hashCode, which may
            // be negative.
            hashKey = String.valueOf(key.hashCode());
        }
        return hashKey;
    }

    public static DiskCache getInstance() {
        if (instance == null) {
            synchronized (DiskCache.class) {
                if (instance == null) {
                    instance = new DiskCache();
                }
            }
        }
        return instance;
    }

    private InputStream openEntry(String name) throws FileNotFoundException {
        name = hashKey(name);
        File file = new File(cacheDir, name);
        return new FileInputStream(file);
    }

    private boolean writeEntry(String key, byte[] data) {
        File file = new File(cacheDir, key);
        boolean hasException = false;
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            outputStream.write(data);
            outputStream.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            hasException = true;
        } catch (IOException e) {
            e.printStackTrace();
            hasException = true;
        } finally {
            closeQuietly(outputStream);
        }
        return !hasException;
    }

    public byte[] read(String key) {
        InputStream inStream = null;
        byte[] bytes = null;
        try {
            inStream = openEntry(key);
            // available() only sizes the first buffer; the loop below still reads to the end of
            // the stream.
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream(inStream.available());
            byte[] buffer = new byte[4096];
            int len = 0;
            while ((len = inStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            bytes = outputStream.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(inStream);
        }
        return bytes;
    }

    public long lastModified2(String key) {
        key = hashKey(key);
        File file = new File(cacheDir, key);
        // File.lastModified returns 0 when the key has no file.
        return file.lastModified();
    }

    public boolean put(String key, byte[] data) {
        key = hashKey(key);
        return writeEntry(key, data);
    }
}

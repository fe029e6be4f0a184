/*
 * Holds bitmaps in memory under string keys in one process-wide least-recently-used cache. The
 * cache is created lazily by the synchronized getInstance, which needs the application instance to
 * exist already; get, put and remove forward to it.
 */
package com.nordavik.app.utility;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.nordavik.app.CameraApp;

public class BitmapCache {

    private LruCache<String, Bitmap> cache;

    private static BitmapCache instance;

    public static synchronized BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    private BitmapCache() {
        ActivityManager am = (ActivityManager) CameraApp.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        // The budget is an eighth of the memory class, in bytes, and the division by 8 happens
        // first: 256 MB gives 32 MB, and 100 MB gives 12 MB.
        int memory = am.getMemoryClass() / 8 * 1024 * 1024;
        cache = new LruCache<String, Bitmap>(memory) {
            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                super.entryRemoved(evicted, key, oldValue, newValue);
            }

            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Entries are weighed in bytes so they match that byte budget; a null bitmap
                // counts as 0.
                if (value != null) {
                    return value.getRowBytes() * value.getHeight();
                } else {
                    return 0;
                }
            }
        };
    }

    public Bitmap get(String key) {
        return cache.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        cache.put(key, bitmap);
    }

    public void remove(String key) {
        cache.remove(key);
    }
}

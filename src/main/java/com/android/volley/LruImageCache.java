/*
 * Keeps decoded bitmaps by URL for Volley's ImageLoader in one process-wide instance, evicting the
 * least recently used entries once their total bytes pass an eighth of the VM's maximum heap.
 */
package com.android.volley;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * The app's one in-memory picture cache for Volley's ImageLoader, an eighth of the heap in size.
 */
public class LruImageCache implements ImageLoader.ImageCache {
    private static LruImageCache instance;
    private final LruCache<String, Bitmap> cache;

    private LruImageCache() {
        // The capacity is in bytes because sizeOf returns each bitmap's byte count; for example, a
        // 256 MB maxMemory gives 268435456 / 8 = 33554432 bytes before eviction starts.
        cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
    }

    /**
     * Synchronized so that two threads making the first call at once cannot each build a separate
     * cache.
     */
    public static synchronized LruImageCache instance() {
        if (instance == null) {
            instance = new LruImageCache();
        }
        return instance;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}

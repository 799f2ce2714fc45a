/*
 * Holds one Volley request queue and an image loader for the current application instance, created
 * lazily by getInstance. The loader's cache is an LRU of bitmaps sized by byte count, so it evicts
 * the least recently used images once their total passes 4 MiB. If BaseApplication.getInstance
 * returns a different application than the one the manager was built for, the old queue is stopped
 * and a new manager replaces it.
 */
package com.syrarel.chankelibrary.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.syrarel.chankelibrary.BaseApplication;

/**
 * The Volley request queue of the app (also used by RequestUtils) and an image loader with a
 * small in-memory bitmap cache. Made on first use for the current application.
 */
public class ImageCacheManager {
    /**
     * The budget is in bytes, not entries, because sizeOf returns each bitmap's byte count. For
     * example, a 480×800 ARGB_8888 bitmap takes 1,536,000 bytes, so two such bitmaps fit.
     */
    private static final int MEMORY_CACHE_BYTES = 4 * 1024 * 1024;
    private static ImageCacheManager instance;

    private final BaseApplication application;
    private final RequestQueue requestQueue;
    private final ImageLoader imageLoader;

    private ImageCacheManager(BaseApplication application) {
        this.application = application;
        requestQueue = Volley.newRequestQueue(application, new HurlStack());
        final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(MEMORY_CACHE_BYTES) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    public static synchronized ImageCacheManager getInstance() {
        BaseApplication application = BaseApplication.getInstance();
        // The manager is rebuilt when a new application object has replaced the one it was made
        // with, so requests do not go through a queue bound to the earlier context.
        if (instance == null || instance.application != application) {
            if (instance != null) {
                // Stops the old queue's dispatchers before the manager that owns it is dropped.
                instance.requestQueue.stop();
            }
            instance = new ImageCacheManager(application);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}

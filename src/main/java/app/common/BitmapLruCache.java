/*
 * LRU memory cache of Bitmaps keyed by URL, used as Volley's ImageLoader cache; maxSize and sizeOf
 * are both in kilobytes.
 */
package app.common;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapLruCache extends LruCache<String, Bitmap> implements
        ImageLoader.ImageCache {

    public static int defaultCacheSize() {
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // An eighth of the heap limit: a 256 MB limit gives 262,144 KB / 8 = 32,768 KB.
        return maxMemory / 8;
    }

    public BitmapLruCache() {
        this(defaultCacheSize());
    }

    public BitmapLruCache(int sizeInKiloBytes) {
        super(sizeInKiloBytes);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Row bytes times rows, in KB; a bitmap under 1 KB counts as 0.
        return value.getRowBytes() * value.getHeight() / 1024;
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }
}

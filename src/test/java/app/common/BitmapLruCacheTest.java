/*
 * Checks that BitmapLruCache measures its limit in kilobytes and evicts the older bitmap once a
 * second one would overflow it.
 */
package app.common;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapLruCacheTest {

    @Test
    public void keepsBitmapsWithinKilobyteSize() {
        // Each 32x32 ARGB bitmap counts 4 KB, so a 6 KB cache holds one.
        BitmapLruCache cache = new BitmapLruCache(6);
        Bitmap first = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        Bitmap second = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        cache.putBitmap("a", first);
        assertSame(first, cache.getBitmap("a"));
        // Both bitmaps together would be 8 KB, over the 6 KB limit, so "a" is evicted to make room
        // for "b".
        cache.putBitmap("b", second);
        assertNull(cache.getBitmap("a"));
        assertSame(second, cache.getBitmap("b"));
    }
}
